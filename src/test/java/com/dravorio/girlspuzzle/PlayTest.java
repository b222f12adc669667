/*
 * Robolectric tests of the board that picture 0 opens at the default 3 x 3 size: moving a tile,
 * solving with best results kept per difficulty, restarting, and changing the picture. The tests
 * read the board through PuzzleView's tiles list, where list position is the place on the board,
 * row by row, and a tile's index is its home place. Index 8, the last, is the blank.
 */
package com.dravorio.girlspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    Device device;
    PuzzleView board;

    @Before
    public void openABoard() {
        device = Device.start();
        device.click("pictures");
        device.pick(0);
        // PlayingScreen creates this shared board, so it is fetched only after the pick.
        board = PuzzleView.getInstance();
    }

    @After
    public void stop() {
        device.stop();
    }

    private String text(int id) {
        return ((TextView) device.screen().findViewById(id)).getText().toString();
    }

    /**
     * Example: [0, 1, 2, 3, 4, 8, 6, 7, 5] has the blank at position 5, which is row 1, column 2.
     */
    private List<Integer> order() {
        List<Integer> order = new ArrayList<>();
        for (Tile tile : board.tiles) {
            order.add(tile.index);
        }
        return order;
    }

    /** Whether the board's last frame shows white, which only the tile numbers are drawn in. */
    static boolean numbersShown(Device device) {
        // This locks the same monitor that unlockCanvasAndPost holds while copying, so a
        // half-copied frame is never scanned.
        synchronized (device.surface.frame) {
            Bitmap frame = device.surface.frame;
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            for (int pixel : pixels) {
                // Opaque white in ARGB.
                if (pixel == 0xFFFFFFFF) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void aTapBesideTheBlankMovesThatTileAndCountsTheMove() {
        assertEquals(3, board.gridSize);
        int blank = order().indexOf(8), row = blank / 3, column = blank % 3;
        List<Integer> before = order();
        // This cell is always diagonal to the blank: for a blank at (0, 0) it is (1, 1), for (2,
        // 2) it is (1, 1). So the tap must change nothing.
        device.tapTile(row == 0 ? 1 : row - 1, column == 0 ? 1 : column - 1);
        assertEquals(before, order());

        // The tile above the blank, or below it when the blank is on the top row, swaps with the
        // blank; the expected list swaps the same two positions.
        int besideRow = row == 0 ? 1 : row - 1;
        device.tapTile(besideRow, column);
        // Lets the drawing thread and the main-thread handler deliver the move count and time.
        device.waitFor(200);
        Collections.swap(before, blank, besideRow * 3 + column);
        assertEquals(before, order());
        assertEquals("Moves: 1", text(R.id.moves));
        assertTrue(text(R.id.time).startsWith("Time: 00:0"));
        // The default hint setting draws the numbers, and the default sound setting plays the
        // alarm on a move.
        assertTrue(numbersShown(device));
        assertTrue(GameConfig.getInstance().sounds.alarmSound.isPlaying());
    }

    /** Puts the board one move from solved: the blank just left of its home. */
    private void oneMoveFromSolved(int movesSoFar) {
        // Sorting by index sends every tile home; swapping positions 7 and 8 puts the blank one
        // place left of home, so tapping row 2, column 2 solves the board.
        Collections.sort(board.tiles, (a, b) -> a.index - b.index);
        Collections.swap(board.tiles, 7, 8);
        // The solving tap then reports movesSoFar + 1 moves.
        board.moveCount = movesSoFar;
    }

    @Test
    public void solvingReportsAndKeepsTheBestResultAndATapRestarts() {
        oneMoveFromSolved(0);
        device.tapTile(2, 2);
        device.waitFor(300);

        assertTrue(board.solved);
        assertEquals(1, PreferenceManager.getBestMove());
        // The solve came at once, so the time is 0 or 1 second.
        assertTrue(PreferenceManager.getBestTime() <= 1);
        assertTrue(GameConfig.getInstance().sounds.winSound.isPlaying());
        View result = device.screen().findViewById(R.id.result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(text(R.id.result).startsWith("Solved in 00:0"));
        // Bests are kept per difficulty: size 4 has none saved and reads back the defaults
        // asserted here. Size 3 is then set back for the rest of the test.
        PreferenceManager.setDifficulty(4);
        assertEquals(10000, PreferenceManager.getBestMove());
        assertEquals(100000, PreferenceManager.getBestTime());
        PreferenceManager.setDifficulty(3);

        // A tap on the board's upper right, where the result text says to tap, is expected to
        // reshuffle the board and hide the result.
        device.tap(board.width * 0.6f, board.height * 0.19f);
        device.waitFor(200);
        assertFalse(board.solved);
        assertNotEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8), order());
        assertEquals(View.GONE, result.getVisibility());

        // A second solve in 6 moves is reported but does not replace the best of 1.
        oneMoveFromSolved(5);
        device.tapTile(2, 2);
        device.waitFor(300);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(text(R.id.result).contains("with 6 moves"));
        assertEquals(1, PreferenceManager.getBestMove());
    }

    @Test
    public void setImagePutsTheNewPictureOnTheWholeBoard() {
        Bitmap picture = BitmapFactory.decodeResource(device.screen().getResources(), R.drawable.g2);
        // setImage is expected to scale the picture to the whole view and cut it into nine equal
        // tiles. On a 1080-pixel-wide board each tile is 360 pixels wide.
        board.setImage(picture);

        assertEquals((int) board.width, board.boardWidth);
        assertEquals((int) board.height, board.boardHeight);
        for (Tile tile : board.tiles) {
            assertEquals(board.boardWidth / 3, tile.image.getWidth());
            assertEquals(board.boardHeight / 3, tile.image.getHeight());
        }
        Bitmap scaled = Bitmap.createScaledBitmap(picture, board.boardWidth, board.boardHeight, true);
        // lastTile is the lower-right ninth of the scaled picture, starting two thirds of the way
        // along each side.
        assertTrue(board.lastTile.sameAs(Bitmap.createBitmap(scaled, board.boardWidth * 2 / 3, board.boardHeight * 2 / 3,
                board.boardWidth / 3, board.boardHeight / 3)));
    }
}
