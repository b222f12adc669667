/*
 * Stand-in for the ad SDK's rewarded video ad (the SDK can't be had here): loaded once requested,
 * unless a test has called {@link #withholdVideos}; showing it uses it up and hands the listener
 * its reward.
 */
package com.google.android.gms.ads.e;

import com.google.android.gms.ads.AdRequest;

public final class b {
    private static boolean noVideo;
    private c listener;
    private boolean loaded;

    /** For tests only: requests made after this stay unloaded while {@code withhold} is true. */
    public static void withholdVideos(boolean withhold) {
        noVideo = withhold;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, AdRequest request) {
        loaded = !noVideo;
    }

    public boolean b() {
        return loaded;
    }

    public void a() {
        if (loaded) {
            loaded = false;
            listener.a(new a_2());
        }
    }
}
