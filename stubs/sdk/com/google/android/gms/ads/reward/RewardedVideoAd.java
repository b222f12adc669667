/*
 * Stand-in for the ad SDK's rewarded video ad (the SDK can't be had here): loaded once requested,
 * unless a test has called {@link #withholdVideos}; showing it uses it up and hands the listener
 * its reward.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private static boolean noVideo;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests only: requests made after this stay unloaded while {@code withhold} is true. */
    public static void withholdVideos(boolean withhold) {
        noVideo = withhold;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls neither onRewardedVideoAdLoaded nor onRewardedVideoAdFailedToLoad, unlike the real
     * SDK.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = !noVideo;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewarded(new RewardItem());
        }
    }
}
