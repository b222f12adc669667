/* Stand-in for the second ad network's SDK (it can't be had here): showing an ad shows nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {
    public static void showAd(Context context) {
    }
}
