/*
 * Builds the settings screen and sizes its views in proportion to the display size stored in
 * GameConfig. The player changes difficulty, hint and sound through single-choice dialogs that
 * write to PreferenceManager. Each shown value is the label at the stored value's position in its
 * label array. A banner is added to an ad frame that starts hidden, and a Handler shows the frame
 * when GameAdListener reports a load with message 123. Opening a preference dialog counts toward
 * the shared ad interval, while closing the screen or pressing back calls showAd directly.
 */
package com.dravorio.girlspuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Settings extends Activity implements OnClickListener {

	FrameLayout				topFrame, adFrame;
	TextView				titleView;
	ImageView				closeButton;
	/**
	 * Shared singleton. Its screen sizes must already be set when this activity is created;
	 * otherwise the 720 x 1280 defaults apply and every scaled value equals its reference.
	 */
	GameConfig				config = GameConfig.getInstance();

	LinearLayout			backgroundLayout, difficultyLayout, hintLayout, moveLayout, versionLayout;
	TextView				backgroundOption1, backgroundOption2, difficultyOption1, difficultyOption2, 
										hintOption1, hintOption2, moveOption1, moveOption2, versionOption1, versionOption2;

	Handler handler;
	/**
	 * Parallel to difficultyValues: label k stands for a grid of k+3. A stored difficulty d is
	 * therefore shown as label d-3, and this only works for d from 3 to 7.
	 */
	String[] difficultyLabels = new String[] { "3 X 3", "4 X 4", "5 X 5", "6 X 6", "7 X 7" };
	int[]    difficultyValues = new int[]    { 3,         4,       5,       6,       7 };
	/**
	 * The position is the stored hint value: 0 shows tile numbers in PuzzleView and 1 hides them.
	 */
	String[] hintLabels = new String[] { "Show Hint", "No Hint" };
	/**
	 * The position is the stored tone value. PuzzleView plays the move sound only for 0, the "On"
	 * entry.
	 */
	String[] soundLabels = new String[] { "On", "Off" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.setting);
        
        // Keeps the display on while this screen is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        topFrame 			= (FrameLayout)findViewById(R.id.top_frame);
        titleView  			= (TextView)findViewById(R.id.title);
        closeButton			= (ImageView)findViewById(R.id.close);
        adFrame          	= (FrameLayout)findViewById(R.id.ad_frame);

        backgroundLayout	= (LinearLayout)findViewById(R.id.background_linear);
        backgroundOption1	= (TextView)findViewById(R.id.background1);
        backgroundOption2	= (TextView)findViewById(R.id.background2);
        difficultyLayout	= (LinearLayout)findViewById(R.id.difficulty_linear);
        difficultyOption1	= (TextView)findViewById(R.id.difficulty1);
        difficultyOption2	= (TextView)findViewById(R.id.difficulty2);
        hintLayout			= (LinearLayout)findViewById(R.id.hint_linear);
        hintOption1			= (TextView)findViewById(R.id.hint1);
        hintOption2			= (TextView)findViewById(R.id.hint2);
        moveLayout			= (LinearLayout)findViewById(R.id.move_linear);
        moveOption1			= (TextView)findViewById(R.id.move1);
        moveOption2			= (TextView)findViewById(R.id.move2);
        versionLayout		= (LinearLayout)findViewById(R.id.version_linear);
        versionOption1		= (TextView)findViewById(R.id.version1);
        versionOption2		= (TextView)findViewById(R.id.version2);
        // If the package lookup throws, the exception is printed and the version field keeps
        // whatever text the layout gave it.
        try{
        	PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        	String version = pInfo.versionName;
        	versionOption2.setText(version);
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Top Frame
        int height = config.screenHeight * 120 / 1280;
        // Sizes are scaled from a 720 x 1280 reference. The top bar is 120/1280 of screenHeight: 120
        // px at 1280, 180 px at 1920.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        topFrame.setLayoutParams(params);
        
        height = config.screenHeight * 80 / 1280;
        // The close button is a square 80/1280 of screenHeight, with 10 reference pixels of right
        // and bottom margin.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(height, height, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // At 1080 x 1920, both margins come to 15 px.
        frameParams.rightMargin = config.screenWidth * 10 / 720;
        frameParams.bottomMargin = config.screenHeight * 10 / 1280;
        closeButton.setLayoutParams(frameParams);
        
        // Changes the title's current params object in place instead of building a new one.
        frameParams = (FrameLayout.LayoutParams)titleView.getLayoutParams();
        frameParams.bottomMargin = config.screenHeight * 10 / 1280;
        
        // Menu
        height = config.screenWidth * 182 / 720;
        // Row height follows screenWidth, not screenHeight: 182 px at 720 wide. One params object is
        // shared by all five rows, so changing it changes every row.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        backgroundLayout.setLayoutParams(params);
        difficultyLayout.setLayoutParams(params);
        hintLayout.setLayoutParams(params);
        moveLayout.setLayoutParams(params);
        versionLayout.setLayoutParams(params);
        
        // Padding
        height = config.screenWidth * 50 / 720;
        // The left indent is 50/720 of screenWidth, 50 px at the reference width.
        backgroundLayout.setPadding(height, 0, 0, 0);
        difficultyLayout.setPadding(height, 0, 0, 0);
        hintLayout.setPadding(height, 0, 0, 0);
        moveLayout.setPadding(height, 0, 0, 0);
        versionLayout.setPadding(height, 0, 0, 0);
        
        // Text size
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(40));
        // Option names use 35 reference px and their values use 25. scaleWidth keeps them
        // proportional to screenWidth.
        backgroundOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(35));
        difficultyOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(35));
        hintOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(35));
        moveOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(35));
        versionOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(35));
        backgroundOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(25));
        difficultyOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(25));
        hintOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(25));
        moveOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(25));
        versionOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleWidth(25));
        
        // Register click listeners
        closeButton.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        difficultyLayout.setOnClickListener(this);
        hintLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        
        // Each stored preference must fall inside its label array, or this lookup throws while the
        // screen is being created.
        difficultyOption2.setText(difficultyLabels[PreferenceManager.getDifficulty() - 3]);
        hintOption2.setText(hintLabels[PreferenceManager.getHint()]);
        moveOption2.setText(soundLabels[PreferenceManager.getTone()]);
        
        
        // Ads
    	adFrame.setVisibility(View.GONE);
    	// Created in onCreate on the main thread, so the frame is made visible on that thread.
    	// Returning false lets the Handler's own handleMessage run as well.
    	handler = new Handler(new Handler.Callback() {
  		  
            @Override
            public boolean handleMessage(Message msg) {
            	if(msg.what == 123){
            		adFrame.setVisibility(View.VISIBLE);
            	}
                return false;
            }
        });
    	// The banner sits in a frame that stays GONE until message 123 arrives. GameAdListener
    	// does nothing on a failed load, so a failed banner takes up no space.
    	AdView bannerView = new AdView(this);
    	bannerView.setAdUnitId(getResources().getString(R.string.banner_id));
    	bannerView.setAdSize(AdSize.BANNER);
    	bannerView.setAdListener(new GameAdListener(this, handler));
    	adFrame.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    	bannerView.loadAd(new AdRequest.Builder().build());

    	// Prepares the shared interstitial. On first use this only builds and loads it; a later
    	// call may show an ad that has finished loading.
    	config.loadInterstitial(getApplicationContext());
    }
    
    /**
     * Counts one action toward the shared interval. At the default of 8, every eighth call resets
     * the counter and calls showAd, which then shows or loads an ad at random.
     */
    private void maybeShowAd(){
    	config.adCounter++;
    	if(config.adCounter >= config.adInterval){
    		config.adCounter = 0;
    		config.showAd(getApplicationContext());
    	}
    }

	@Override
	public void onClick(View v) {
		if(v == closeButton){
			// Close calls showAd every time, whatever adCounter is, and then finishes the
			// activity.
			config.showAd(getApplicationContext());
			finish();
		}
		else if(v == backgroundLayout){
			// The background entry has no options to choose
		}
		else if(v == difficultyLayout){
			maybeShowAd();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
 
            builder.setTitle("Choose Difficulty");
            // The dialog opens with the current difficulty selected. The chosen position maps
            // through difficultyValues, and the label is read back from the stored value, so it
            // shows what was actually saved.
            builder.setSingleChoiceItems(difficultyLabels, PreferenceManager.getDifficulty() - 3, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceManager.setDifficulty(difficultyValues[which]);
                    difficultyOption2.setText(difficultyLabels[PreferenceManager.getDifficulty() - 3]);
                    dialog.dismiss();
                }
            });
            builder.create().show();
		}
		else if(v == hintLayout){
			maybeShowAd();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
 
            builder.setTitle("Display Hint");
            // Dialog positions double as the stored values: 0 for "Show Hint" and 1 for "No Hint".
            builder.setSingleChoiceItems(hintLabels, PreferenceManager.getHint(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceManager.setHint(which);
                    hintOption2.setText(hintLabels[PreferenceManager.getHint()]);
                    dialog.dismiss();
                }
            });
            builder.create().show();
		}
		else if(v == moveLayout){
			maybeShowAd();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
 
            builder.setTitle("Play Sound");
            // The chosen position is stored as the tone value, and 0 is the only value that turns
            // on the move sound in PuzzleView.
            builder.setSingleChoiceItems(soundLabels, PreferenceManager.getTone(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceManager.setTone(which);
                    moveOption2.setText(soundLabels[PreferenceManager.getTone()]);
                    dialog.dismiss();
                }
            });
            builder.create().show();
		}
	}

    @Override
    public void onBackPressed() {
        // The ad call uses the application context, so it does not depend on this activity, which
        // super has already begun to finish.
        super.onBackPressed();
        config.showAd(getApplicationContext());
    }
}
