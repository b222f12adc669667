/* Stand-in for the ad SDK's reward item: it carries nothing. */
package com.google.android.gms.ads.e;

public final class a_2 {
}
