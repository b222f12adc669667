package com.google.android.gms.ads.e;

/** Stand-in for the ad SDK's reward item: it carries nothing. */
public final class a_2 {
}
