package com.dravorio.girlspuzzle;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the interstitials that GameConfig loads. The ad is shown later, by the next
 * loadInterstitial call that finds it loaded, so no event needs handling here.
 */
public class InterstitialListener extends AdListener {

	/**
	 * The context is ignored; every ad event gets AdListener's default handling.
	 */
	public InterstitialListener(Context context) {
	}
}
