/*
 * Shows a grid of puzzle pictures from gameState.imageIds, with a lock overlay on each picture
 * whose lockStates entry is not "0". Tapping an unlocked picture posts message 101 with its index
 * to MainActivity.handler and closes the screen. Tapping a locked one waits for a rewarded video
 * through a chain of one-second CountDownTimers. The reward marks that picture "0", saves the lock
 * array through PreferenceManager.setLock and opens a dialog whose Ok button posts the same
 * message. selectedIndex carries the tapped position from the click to the reward callback.
 */
package com.dravorio.girlspuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Arrays;

/**
 * Sizes are computed from gameState.screenWidth and screenHeight against a 720 by 1280 reference,
 * so a value like 116 * width / 720 keeps the same proportion on any screen.
 */
public class PhotoScreen extends Activity {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending countdown so its onFinish cannot dismiss a dialog or show an ad after
        // the activity is gone.
        cancelTimer();
    }

    /**
     * Gives the grid one cell per entry in gameState.imageIds, with each item and id being just
     * the position. The lock state is read from gameState.lockStates at the same index, so that
     * array must be at least as long as imageIds.
     */
    private final class ImageAdapter extends BaseAdapter {
        /**
         * Caches the three child views on the cell's tag so a recycled cell skips findViewById.
         */
        final class ViewHolder {
            FrameLayout frame;
            ImageView image, lock;
        }

        @Override
        public int getCount() {
            return gameState.imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // Layout sizes are set only when a cell is first inflated; recycled cells keep them.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.image_list,
                        parent, false);
                holder = new ViewHolder();
                holder.frame = (FrameLayout) convertView
                        .findViewById(R.id.image_frame);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.lock = (ImageView) convertView.findViewById(R.id.lock);

                // The frame is the screen width divided by 2.1, truncated: on a 720-wide screen
                // (int)(720 / 2.1) = 342 pixels.
                int size = (int) (gameState.screenWidth / 2.1);
                LayoutParams frameParams = new LayoutParams(size, size, Gravity.CENTER);
                holder.frame.setLayoutParams(frameParams);

                int fullScreenWidth = gameState.screenWidth;
                int fullScreenHeight = gameState.screenHeight;
                // Picture and lock overlay share one size, 320/720 of the width, offset 10/720
                // across and 8/1280 down. On 720 by 1280 that is 320 pixels at (10, 8), ending at
                // 330 inside the 342-pixel frame.
                size = (320 * fullScreenWidth) / 720;
                LayoutParams imageParams = new LayoutParams(size, size, Gravity.LEFT
                        | Gravity.TOP);
                imageParams.leftMargin = (fullScreenWidth * 10) / 720;
                imageParams.topMargin = (fullScreenHeight * 8) / 1280;
                holder.image.setLayoutParams(imageParams);
                holder.lock.setLayoutParams(imageParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, recycled or not, since a reused view may have shown
            // another position.
            holder.image.setBackgroundResource(gameState.imageIds[position]);
            // Only the text "0" (case ignored) counts as unlocked; any other value shows the lock.
            if (gameState.lockStates[position].equalsIgnoreCase("0")) {
                holder.lock.setVisibility(View.GONE);
            } else {
                holder.lock.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind because it captures this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lock state is read again at tap time, so a picture unlocked by a reward
                    // opens even though the grid was not redrawn.
                    if (gameState.lockStates[position].equalsIgnoreCase("0")) {
                        gameState.loadInterstitial(getApplicationContext());
                        // MainActivity.handler is a static field and must already be set when a
                        // tap reaches here.
                        Message msg = new Message();
                        msg.what = 101;
                        msg.arg1 = position;
                        MainActivity.handler.sendMessage(msg);
                        finish();
                    } else {
                        // Locked pictures wait for the rewarded ad: a loaded one shows at once,
                        // else the countdown polls until it is ready or gives up.
                        progressDialog = ProgressDialog.show(PhotoScreen.this,
                                "", "Loading...");
                        // tickCount resets on each tap so each tap gets its full wait. The timer
                        // starts before the loaded check and is cancelled at once if the ad is
                        // already ready.
                        tickCount = 0;
                        startCountdown();
                        try {
                            // selectedIndex must be set before show(), since onRewarded reads it
                            // to decide which picture to unlock.
                            selectedIndex = position;
                            if (rewardedAd.isLoaded()) {
                                cancelTimer();
                                progressDialog.dismiss();
                                rewardedAd.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            return convertView;
        }
    }

    GridView gridView;
    ImageAdapter adapter;
    /**
     * Singleton that supplies the screen size, the image and lock arrays, the ad counters and the
     * interstitial calls used here.
     */
    GameConfig gameState = GameConfig.getInstance();
    Dialog exitDialog;
    final int requestCode = 10001;
    ProgressDialog progressDialog;

    FrameLayout topFrame, adFrame;
    TextView titleView;
    /**
     * Position of the last locked picture tapped; onRewarded and the dialog's Ok button read it.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        titleView = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.gridView1);
        adFrame = (FrameLayout) findViewById(R.id.ad_frame);

        // The top bar height is 116/720 of the width, e.g. 174 pixels on a 1080-wide screen. The
        // title sits 15/720 of the width from the left and 10/1280 of the height above the bottom.
        int topHeight = (116 * gameState.screenWidth) / 720;
        LinearLayout.LayoutParams top = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, topHeight);
        topFrame.setLayoutParams(top);
        LayoutParams topTitle = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topTitle.leftMargin = (15 * gameState.screenWidth) / 720;
        topTitle.bottomMargin = (gameState.screenHeight * 10) / 1280;
        titleView.setLayoutParams(topTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleWidth(40));

        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    gameState.adCounter = gameState.adCounter + 1;
                    // Every adInterval-th finger lift shows an interstitial and restarts the
                    // count.
                    if (gameState.adCounter >= gameState.adInterval) {
                        gameState.adCounter = 0;
                        gameState.showAd(getApplicationContext());

                    }
                }
                // Returning false leaves the event to the grid, so scrolling and cell clicks still
                // work after the count.
                return false;
            }
        });
        // The banner frame starts hidden; only message 123 arriving on this handler makes it
        // visible.
        adFrame.setVisibility(View.GONE);
        // The handler must exist before the AdView is built, because GameAdListener receives it on
        // the next lines.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 123) {
                    adFrame.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new GameAdListener(this, handler));
        LayoutParams addParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        adFrame.addView(adView, addParam);
        adView.loadAd(new AdRequest.Builder().build());

        // Both the rewarded video and an interstitial start loading as soon as the screen opens,
        // so a first tap on a locked picture may find the video ready.
        loadRewardedAd();
        gameState.loadInterstitial(getApplicationContext());

    }

    /**
     * Reassigned by each loadRewardedAd call; the click handler and timer use whatever instance is
     * current.
     */
    RewardedVideoAd rewardedAd;
    Handler handler;


    /**
     * Gets the rewarded ad instance, attaches rewardListener and starts a load with the
     * rewarded_id unit. It runs on create and again whenever the countdown gives up.
     */
    final void loadRewardedAd() {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(rewardListener);
        rewardedAd.loadAd(getResources().getString(R.string.rewarded_id),
                new AdRequest.Builder().build());
    }

    /**
     * Only onRewarded acts; the other callbacks are empty, so a video closed without a reward
     * leaves the picture locked and opens no dialog.
     */
    private RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        @Override
        public void onRewarded(RewardItem reward) {
            // Unlocks the picture at selectedIndex in memory and saves the whole array.
            // Arrays.toString renders it as text like "[0, 1, 1]", which is the string setLock
            // stores.
            gameState.lockStates[selectedIndex] = "0";
            PreferenceManager.setLock(Arrays.toString(gameState.lockStates));
            // The dialog work goes through runOnUiThread so the view calls run on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built once and reused for later rewards. Its Ok listener reads
                    // selectedIndex when clicked, so it opens the most recently unlocked picture.
                    if (exitDialog == null) {
                        exitDialog = new Dialog(PhotoScreen.this,
                                R.style.Theme_Transparent);
                        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        exitDialog.setContentView(R.layout.exit);
                        exitDialog.setCancelable(true);
                        exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        LinearLayout mainLinear = (LinearLayout) exitDialog
                                .findViewById(R.id.main_linear);
                        TextView titleText = (TextView) exitDialog
                                .findViewById(R.id.title);
                        TextView descText = (TextView) exitDialog
                                .findViewById(R.id.desc);
                        LinearLayout buttonLinear = (LinearLayout) exitDialog
                                .findViewById(R.id.button_linear);
                        TextView exit = (TextView) exitDialog
                                .findViewById(R.id.exit);
                        TextView rate = (TextView) exitDialog
                                .findViewById(R.id.rate);
                        TextView later = (TextView) exitDialog
                                .findViewById(R.id.later);
                        // Text sizes scale with width against 720: title at 50/720, description at
                        // 40/720, buttons at 42/720.
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (gameState.screenWidth * 50) / 720);
                        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (gameState.screenWidth * 40) / 720);
                        exit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (gameState.screenWidth * 42) / 720);
                        rate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (gameState.screenWidth * 42) / 720);
                        later.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (gameState.screenWidth * 42) / 720);

                        int titleH = (100 * gameState.screenHeight) / 1280;
                        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, titleH);
                        titleParam.bottomMargin = (15 * gameState.screenHeight) / 1280;
                        titleText.setLayoutParams(titleParam);

                        // The button row is 670/720 of the width and as tall as the title,
                        // 100/1280 of the height.
                        int btnW = (670 * gameState.screenWidth) / 720;
                        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
                                btnW, titleH);
                        btnParam.bottomMargin = (15 * gameState.screenHeight) / 1280;
                        btnParam.topMargin = (55 * gameState.screenHeight) / 1280;
                        buttonLinear.setLayoutParams(btnParam);

                        // exit and later share one weighted params object; rate gets its own so
                        // only it has the 20/720 side margins.
                        LinearLayout.LayoutParams singleBtn = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT, 1f);
                        exit.setLayoutParams(singleBtn);
                        later.setLayoutParams(singleBtn);
                        singleBtn = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT, 1f);
                        singleBtn.leftMargin = (20 * gameState.screenWidth) / 720;
                        singleBtn.rightMargin = (20 * gameState.screenWidth) / 720;
                        rate.setLayoutParams(singleBtn);

                        LayoutParams main = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        main.leftMargin = (10 * gameState.screenWidth) / 720;
                        main.rightMargin = (10 * gameState.screenWidth) / 720;
                        mainLinear.setLayoutParams(main);

                        titleText.setText("Congratulations!");
                        descText.setText("You have unlocked new puzzle!!!");
                        // Only the middle button stays visible, relabelled Ok; exit and later are
                        // hidden but still get dismiss listeners.
                        exit.setVisibility(View.GONE);
                        rate.setText("Ok");
                        later.setVisibility(View.GONE);

                        exit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (exitDialog != null && exitDialog.isShowing()) {
                                    exitDialog.dismiss();
                                }
                            }
                        });
                        // Ok closes the dialog and then repeats the hand-off of an unlocked tap:
                        // message 101 with selectedIndex to MainActivity.handler, then finish.
                        rate.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (exitDialog != null && exitDialog.isShowing()) {
                                    exitDialog.dismiss();
                                }
                                gameState.loadInterstitial(getApplicationContext());
                                Message msg = new Message();
                                msg.what = 101;
                                msg.arg1 = selectedIndex;
                                MainActivity.handler.sendMessage(msg);
                                finish();
                            }
                        });
                        later.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (exitDialog != null && exitDialog.isShowing()) {
                                    exitDialog.dismiss();
                                }
                            }
                        });
                    }
                    // Shows the dialog only if it is not already showing, so a repeated reward
                    // does not show it twice.
                    if (exitDialog != null && !exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                }
            });
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and then an interstitial is requested.
        gameState.showAd(getApplicationContext());
    }

    /**
     * At most one timer exists at a time: startCountdown cancels the old one before making a new
     * one, and cancelTimer clears the field.
     */
    CountDownTimer timer;
    /**
     * Number of one-second waits so far for the rewarded ad on the current tap.
     */
    int tickCount = 0;

    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each timer runs once for one second and does its work in onFinish. onFinish either shows the
     * ad, gives up, or starts the next one-second timer.
     */
    final void startCountdown() {
        cancelTimer();
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Counting from 0 at the tap, the eighth onFinish makes tickCount 8, which exceeds
                // 7, so the wait lasts about eight seconds.
                tickCount++;
                if (rewardedAd.isLoaded()) {
                    cancelTimer();
                    // Dismiss and show are wrapped separately so an exception from dismiss does
                    // not stop the ad from showing.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    try {
                        rewardedAd.show();
                    } catch (Exception e) {

                    }

                } else {
                    if (tickCount > 7) {
                        // On giving up, a fresh rewarded load starts so a later tap may find one
                        // ready. The spinner then closes and a toast asks the user to retry.
                        loadRewardedAd();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                        Toast.makeText(
                                PhotoScreen.this,
                                "Sorry! No video available. Please try again!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        startCountdown();
                    }
                }
            }
        }.start();
    }
}
