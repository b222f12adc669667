/*
 * Stand-in for the ad SDK's full-screen ad (the SDK can't be had here): loaded once its request is
 * made; showing it shows nothing and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Raises no onAdOpened or onAdClosed, unlike the real ad.
     */
    public void show() {
        loaded = false;
    }
}
