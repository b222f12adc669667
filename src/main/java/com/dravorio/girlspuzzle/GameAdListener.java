package com.dravorio.girlspuzzle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

/**
 * Relays ad events to a Handler. Only onAdLoaded acts: it posts message 123, which Settings uses to
 * reveal its ad frame.
 */
public final class GameAdListener extends AdListener {
	
	private Context context;
	Handler handler;


	public GameAdListener(Context contextParam, Handler handler){
		this.context = contextParam;
		this.handler = handler;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	// Tells the handler to show the ad frame
	@Override
	public void onAdLoaded() {
		Message msg = new Message();
		msg.what = 123;
		// With no handler the event is dropped.
		if(handler != null){
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdOpened() {
	}
}
