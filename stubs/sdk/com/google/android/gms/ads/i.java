/* Stand-in for the ad SDK's entry point: hands out rewarded video ads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.e.b;

public final class i {
    public static b a(Context context) {
        return new b();
    }
}
