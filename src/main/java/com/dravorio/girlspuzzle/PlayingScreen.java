package com.dravorio.girlspuzzle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The puzzle screen. PuzzleView posts the move count (102, arg1), the time text (103, obj) and,
 * once solved, the result (104: moves arg1, seconds arg2, time text obj) to the handler.
 */
public class PlayingScreen extends Activity {

	/**
	 * Static so PuzzleView can post to it; onDestroy sets it back to null.
	 */
	public static Handler handler;

	GameConfig config = GameConfig.getInstance();
	TextView movesView, timeView, resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playing);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		movesView = (TextView) findViewById(R.id.moves);
		timeView = (TextView) findViewById(R.id.time);
		resultView = (TextView) findViewById(R.id.result);

		// The board fills the screen, under the move count, the time and the result.
		PuzzleView.create(this, config.screenWidth, config.screenHeight, PreferenceManager.getDifficulty(), true);
		((FrameLayout) findViewById(R.id.board)).addView(PuzzleView.getInstance(), 0);

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 102) {
					movesView.setText("Moves: " + msg.arg1);
					// A restarted board hides the last result.
					if (!PuzzleView.getInstance().solved) {
						resultView.setVisibility(View.GONE);
					}
				} else if (msg.what == 103) {
					timeView.setText("Time: " + msg.obj);
				} else if (msg.what == 104) {
					// Best time and moves are kept per difficulty by PreferenceManager.
					if (msg.arg2 < PreferenceManager.getBestTime()) {
						PreferenceManager.setBestTime(msg.arg2);
					}
					if (msg.arg1 < PreferenceManager.getBestMove()) {
						PreferenceManager.setBestMove(msg.arg1);
					}
					// Tone 0 is sound On and 1 is Off.
					if (PreferenceManager.getTone() == 0) {
						config.sounds.winSound.start();
					}
					resultView.setText("Solved in " + msg.obj + " with " + msg.arg1 + " moves\nBest time "
							+ GameConfig.formatTime(PreferenceManager.getBestTime()) + ", best moves "
							+ PreferenceManager.getBestMove() + "\nTap the board's upper right to play again");
					resultView.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The callback reaches this activity's views, so the static field is cleared to release
		// the destroyed activity.
		handler = null;
		super.onDestroy();
	}
}
