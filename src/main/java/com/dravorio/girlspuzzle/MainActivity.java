package com.dravorio.girlspuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Launcher. Sets up the shared GameConfig and leads to the pictures and to Settings. PhotoScreen
 * posts message 101 (arg1 = picture position) to the handler, which opens that picture's puzzle.
 */
public class MainActivity extends Activity {

	/**
	 * Static, so it always refers to the handler of the MainActivity created last.
	 */
	public static Handler handler;

	GameConfig config = GameConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Stored before any other screen starts, since PlayingScreen sizes the board from these.
		config.screenWidth = metrics.widthPixels;
		config.screenHeight = metrics.heightPixels;
		config.sounds = new SoundPlayer(this);

		// Saved states are the text Arrays.toString wrote, such as "[0, 1, 0]". With none saved,
		// the pictures whose resource name ends in _lock start locked ("1").
		String saved = PreferenceManager.getLock();
		// A length of 2 or less means "[]" or nothing saved. "[0, 1, 0]" loses its brackets and
		// splits into "0", "1" and "0".
		if (saved.length() > 2) {
			config.lockStates = saved.substring(1, saved.length() - 1).split(", ");
		} else {
			config.lockStates = new String[config.imageIds.length];
			for (int i = 0; i < config.lockStates.length; i++) {
				String name = getResources().getResourceEntryName(config.imageIds[i]);
				config.lockStates[i] = name.endsWith("_lock") ? "1" : "0";
			}
		}

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 101) {
					// Saved before the puzzle screen starts, so that screen opens on this picture.
					PreferenceManager.setSelectedImage(msg.arg1);
					startActivity(new Intent(MainActivity.this, PlayingScreen.class));
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});

		findViewById(R.id.pictures).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, PhotoScreen.class));
			}
		});
		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Settings.class));
			}
		});
	}
}
