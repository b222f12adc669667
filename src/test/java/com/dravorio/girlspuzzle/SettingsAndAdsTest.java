/*
 * Robolectric tests of Settings and the ads. Each setting's list dialog stores its choice and
 * relabels its row, and the next board follows the stored difficulty, hint and sound. Banner
 * frames stay hidden until the main looper runs. GameConfig.adCounter wraps to zero on every
 * eighth counted event, and it is zeroed before each test because GameConfig is shared.
 */
package com.dravorio.girlspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndAdsTest {
    Device device;
    GameConfig config = GameConfig.getInstance();

    @Before
    public void start() {
        device = Device.start();
        config.adCounter = 0;
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void choicesAreStoredRelabelledAndTakeEffectOnTheNextBoard() {
        device.click("settings");
        // The labels a fresh start shows.
        assertTrue(device.describe().endsWith("[Difficulty] [3 X 3] [Hint] [Show Hint] [Sound] [On] [Version] [1.0]"));

        device.click("difficulty_linear");
        // Items 2, 1 and 1 choose 5 X 5, No Hint and Off, which PreferenceManager is expected to
        // keep as 5, 1 and 1.
        device.choose(2);
        device.click("hint_linear");
        device.choose(1);
        device.click("move_linear");
        device.choose(1);
        assertEquals(5, PreferenceManager.getDifficulty());
        assertEquals(1, PreferenceManager.getHint());
        assertEquals(1, PreferenceManager.getTone());
        assertTrue(device.describe().endsWith("[Difficulty] [5 X 5] [Hint] [No Hint] [Sound] [Off] [Version] [1.0]"));

        device.click("close");
        assertTrue(device.screen() instanceof MainActivity);
        device.click("pictures");
        device.pick(0);
        PuzzleView board = PuzzleView.getInstance();
        assertEquals(5, board.gridSize);
        assertEquals(25, board.tiles.size());
        int blank = 0;
        // Finds the blank, index 24 of 25. The tap then hits the tile above it, or the one below
        // when the blank is on the top row, to make one move.
        while (board.tiles.get(blank).index != 24) {
            blank++;
        }
        device.tapTile(blank / 5 == 0 ? 1 : blank / 5 - 1, blank % 5);
        device.waitFor(200);
        assertTrue(device.describe().contains("[Moves: 1]"));
        // With No Hint no white numbers are drawn, and with sound off the move plays no alarm.
        assertFalse(PlayTest.numbersShown(device));
        assertFalse(config.sounds.alarmSound.isPlaying());
    }

    @Test
    public void bannerFramesStayHiddenUntilTheBannerHasLoaded() {
        for (Class<? extends Activity> screen : List.of(Settings.class, PhotoScreen.class)) {
            // The activity is only created; its frame stays gone until the queued main-thread work
            // runs.
            View frame = Robolectric.buildActivity(screen).create().get().findViewById(R.id.ad_frame);
            assertEquals(View.GONE, frame.getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, frame.getVisibility());
        }
    }

    @Test
    public void everyEighthDialogAndFingerLiftShowsAnAdAndRestartsTheCount() {
        device.click("settings");
        for (int i = 1; i <= 8; i++) {
            device.click("hint_linear");
            // Each opening of the hint dialog counts; the eighth brings the count to 8 % 8 = 0.
            // Item 0 closes the dialog with Show Hint.
            assertEquals(i % 8, config.adCounter);
            device.choose(0);
        }
        device.back();
        assertTrue(device.screen() instanceof MainActivity);

        device.click("pictures");
        for (int i = 1; i <= 8; i++) {
            // Each swipe ends with a finger lift over the grid, which the counter also counts,
            // again wrapping at eight.
            device.swipe();
            assertEquals(i % 8, config.adCounter);
        }
    }
}
