/*
 * Holds one shared set of game settings, built on the first getInstance call and returned on every
 * later call. It carries the puzzle image list, the display size that screens scale against a 720
 * x 1280 reference, and a counter and interval that Settings uses to space out ads. showAd picks
 * at random between the interstitial path and a StartApp ad. The interstitial path keeps one
 * InterstitialAd in a field, so whether a call shows an ad or only builds one depends on earlier
 * calls. A store index picks which web store prefix getStoreUrl returns.
 */
package com.dravorio.girlspuzzle;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

/**
 * Shared game settings, screen sizes, images and ad helpers
 */
public final class GameConfig
{
    // Sound effects
    public SoundPlayer sounds;
    /**
     * Stays null until the first getInstance call, which creates it; every later call returns the
     * same object.
     */
    public static GameConfig instance;
    
    /**
     * Settings.maybeShowAd raises adCounter, and once it reaches adInterval it resets it to 0 and
     * calls showAd. With the default of 8, every eighth counted action brings an ad.
     */
    public int adCounter = 0, adInterval = 8;
    
    /**
     * PuzzleView indexes this with the selected image number, so valid numbers are 0 to 28 for the
     * 29 entries below.
     */
    public int[] imageIds;
    public String[] lockStates;
    
    /**
     * MainActivity sets these to the display's size. The defaults are the 720 x 1280 reference
     * sizes, at which every scaled value equals its input.
     */
    public int screenHeight = 1280,
            screenWidth = 720;
    
    /**
     * Null until the first loadInterstitial call. After that it holds the most recently built ad,
     * which may still be loading.
     */
    InterstitialAd interstitialAd = null;
    /**
     * Read only by getStoreUrl: 0, 1 and 2 pick one of three web prefixes, and any other value
     * gives an empty string.
     */
    int			storeIndex = 0;
    
    /**
     * Prefixes that an app id is appended to in order to form a store link. Of these, only the
     * three web prefixes are read here.
     */
    public final String appDetailPrefix 	= "market://details?id=",
    							webStoreUrl 		= "http://play.google.com/store/apps/details?id=",
    							samsungAppUrl 		= "samsungapps://ProductDetail/",
    							samsungWebUrl 		= "http://www.samsungapps.com/appquery/appDetail.as?appId=",
    							amazonAppUrl 		= "amzn://apps/android?p=",
    							amazonWebUrl 		= "http://www.amazon.com/gp/mas/dl/android?p=";
    								
    public GameConfig()
    {
    	
        imageIds = new int[]{
        		R.drawable.g1, 
        		R.drawable.g2, 
        		R.drawable.g3, 
        		R.drawable.g4,
        		R.drawable.g5_lock, 
        		R.drawable.g6, 
        		R.drawable.g7, 
        		R.drawable.g8,
        		R.drawable.g9,
        		R.drawable.g10_lock,
        		R.drawable.g11, 
        		R.drawable.g12, 
        		R.drawable.g13, 
        		R.drawable.g14,
        		R.drawable.g15_lock, 
        		R.drawable.g16, 
        		R.drawable.g17, 
        		R.drawable.g18,
        		R.drawable.g19,
        		R.drawable.g20_lock,
        		R.drawable.g21, 
        		R.drawable.g22, 
        		R.drawable.g23, 
        		R.drawable.g24,
        		R.drawable.g25_lock,
        		R.drawable.g26,
        		R.drawable.g27_lock,
        		R.drawable.g28_lock,
        		R.drawable.g29_lock
        		};
    }
    
    
    
    
    // Return Singleton instance
    public static GameConfig getInstance()
    {
        if(instance == null)
        {
            instance = new GameConfig();
        }
        
        return instance;
    }
    
    public int scaleWidth(final int tempWidth)
    {
        // At screenWidth 1080, scaleWidth(35) returns 52.
        return tempWidth * screenWidth / 720;
    }
    
    /**
     * Splits seconds into whole minutes and the seconds left over, each padded to two digits. 125
     * gives 2 and 5, so "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    public static String formatTime(int totalsecs){
    	int minutes = totalsecs / 60, 
        		secs  = totalsecs - minutes * 60;
        
        return String.format("%02d", minutes) + ":" + String.format("%02d", secs);
    }
    
    /**
     * Each call has an even chance of taking either path. The interstitial path may only build a
     * new ad without showing anything.
     */
    public final void showAd(Context context){
    	if(new Random().nextInt(2) == 0){
    		loadInterstitial(context);
    	}else{
    		StartAppAd.showAd(context);
    	}
    }
    
    public final void loadInterstitial(Context context){
    	boolean newLoad = false;
    	// The first call always builds an interstitial. Later calls rebuild only on a random 0
    	// when isLoaded() is true, after calling show().
    	if(interstitialAd == null){
    		newLoad = true;
    	}else{
        	if(new Random().nextInt(2) == 0 && interstitialAd != null && interstitialAd.isLoaded()){
	    		interstitialAd.show();
	    		newLoad = true;
	    	}
    	}
    	
    	if(newLoad){
    		// A fresh InterstitialAd is made for each load. Its listener is attached after loadAd
    		// has been called.
    		interstitialAd = new InterstitialAd(context);
    		interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
    		interstitialAd.loadAd(new AdRequest.Builder().build());
    		// The anonymous subclass only forwards both callbacks to InterstitialListener, so the
    		// behaviour is that class's.
    		interstitialAd.setAdListener(new InterstitialListener(context) {

    			@Override
    			public void onAdLoaded()
    			{
    				super.onAdLoaded();
    			}

    			@Override
    		    public void onAdFailedToLoad(int errorCode)
    		    {
    		    	super.onAdFailedToLoad(errorCode);
    		    }
    		});
    	}
    }
    
    /**
     * With the default index 0 this returns the first web prefix. The result is a prefix only,
     * with no id appended.
     */
    public final String getStoreUrl(){
    
        return storeIndex == 0 ? webStoreUrl : 
        	storeIndex == 1 ? amazonWebUrl : 
        		storeIndex == 2 ? samsungWebUrl : "";
    }
}
