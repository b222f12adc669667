/*
 * Robolectric tests of the picture grid. They check that starting the app fills the shared
 * GameConfig, that locked pictures show their lock and that picking an unlocked one opens its
 * board. They also check that a rewarded video unlocks a picture across restarts and that a
 * withheld video ends in a toast and a new ad. Each test starts a Device before it runs and stops
 * it afterwards.
 */
package com.dravorio.girlspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    Device device;
    /**
     * The shared instance, so it holds what MainActivity wrote at start.
     */
    GameConfig config = GameConfig.getInstance();

    @Before
    public void start() {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
        // withholdVideos is static, so it is reset here or a withholding test would leave later
        // tests without videos.
        RewardedVideoAd.withholdVideos(false);
    }

    @Test
    public void startSetsUpTheGameAndShowsThePicturesWithTheirLocks() {
        DisplayMetrics display = device.screen().getResources().getDisplayMetrics();
        assertEquals(display.widthPixels, config.screenWidth);
        assertEquals(display.heightPixels, config.screenHeight);
        assertTrue(config.sounds.winSound != null && config.sounds.alarmSound != null);

        device.click("pictures");
        assertTrue(device.screen() instanceof PhotoScreen);
        GridView grid = device.screen().findViewById(R.id.gridView1);
        // With nothing saved, eight of the 29 pictures start locked: those whose resource name
        // ends in _lock.
        assertEquals(29, grid.getAdapter().getCount());
        String locked = "";
        for (int i = 0; i < 29; i++) {
            // A null convertView makes the adapter build a new cell for each position, so
            // off-screen positions are checked too.
            View cell = grid.getAdapter().getView(i, null, grid);
            locked += cell.findViewById(R.id.lock).getVisibility() == View.VISIBLE ? i + " " : "";
        }
        assertEquals("4 9 14 19 24 26 27 28 ", locked);
    }

    @Test
    public void pickingAnUnlockedPictureOpensItsBoard() {
        device.click("pictures");
        device.pick(1);

        assertTrue(device.screen() instanceof PlayingScreen);
        assertEquals(1, PreferenceManager.getSelectedImage());
        PuzzleView board = PuzzleView.getInstance();
        Bitmap picture = BitmapFactory.decodeResource(device.screen().getResources(), R.drawable.g2);
        // The board holds the picture scaled to its own width and height, so the resource is
        // scaled the same way before the pixels are compared.
        picture = Bitmap.createScaledBitmap(picture, (int) board.width, (int) board.height, true);
        assertTrue(picture.sameAs(board.puzzleImage));
        device.back();
        assertTrue(device.screen() instanceof MainActivity);
    }

    @Test
    public void aRewardedVideoUnlocksAPictureForGood() {
        device.click("pictures");
        device.pick(4);

        // Picking locked picture 4 while videos are available ends in the reward dialog, by which
        // time its state is already "0".
        assertTrue(device.describe().endsWith("dialog: [Congratulations!] [You have unlocked new puzzle!!!] [Ok]"));
        assertEquals("0", config.lockStates[4]);
        // Nine seconds is longer than a withheld video takes to bring its toast in the last test,
        // so the absence of a toast here shows the reward stopped the wait.
        device.waitFor(9000);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The dialog's Ok button has the id rate, and it leads on to the board.
        device.click("rate");
        assertTrue(device.screen() instanceof PlayingScreen);
        assertEquals(4, PreferenceManager.getSelectedImage());

        device.stop();
        // Clearing lockStates and restarting makes MainActivity read the saved text back, so
        // picture 4 stays unlocked while 9 keeps its default lock.
        config.lockStates = null;
        device = Device.start();
        assertEquals("0", config.lockStates[4]);
        assertEquals("1", config.lockStates[9]);
    }

    @Test
    public void withNoVideoTheUserIsToldAfterEightPollsAndTheAdIsRequestedAgain() {
        RewardedVideoAd.withholdVideos(true);
        device.click("pictures");
        PhotoScreen pictures = (PhotoScreen) device.screen();
        RewardedVideoAd firstAd = pictures.rewardedAd;
        device.pick(4);
        // A progress dialog shows while the video is awaited.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // At 7.5 seconds nothing has been reported yet; the toast comes within the next second,
        // and the dialog then closes.
        device.waitFor(7500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        device.waitFor(1000);
        assertEquals("Sorry! No video available. Please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A different RewardedVideoAd object shows that the ad was requested again, and picture 4
        // stays locked.
        assertNotSame(firstAd, pictures.rewardedAd);
        assertEquals("1", config.lockStates[4]);
    }
}
