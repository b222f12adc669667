/*
 * Stand-in for the device that runs the app under Robolectric: it decodes the sounds, opens the
 * activities that the app starts and closes the ones that finish, gives the board a display
 * surface (a BitmapSurfaceHolder) while PlayingScreen is open, and passes a user's taps on.
 */
package com.dravorio.girlspuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public final class Device {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    public BitmapSurfaceHolder surface;

    /** Starts the app from its launcher activity, as the device's launcher does. */
    public static Device start() {
        for (int sound : new int[] {R.raw.winning, R.raw.alarm}) {
            // Robolectric decodes no audio, so each sound is registered as 500 ms long with no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dravorio.girlspuzzle/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        Device device = new Device();
        device.open(new Intent().setClassName("com.dravorio.girlspuzzle", MainActivity.class.getName()));
        return device;
    }

    public Activity screen() {
        return screens.peek().get();
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (screen() instanceof PlayingScreen) {
            // The display creates the board's surface once the screen shows.
            PuzzleView board = PuzzleView.getInstance();
            surface = new BitmapSurfaceHolder((int) board.width, (int) board.height);
            board.holder = surface;
            board.surfaceCreated(surface);
            // Unlike on a device, the first frame is awaited here, so a test never reads a blank
            // frame.
            while (surface.framesPosted == 0) {
                Thread.yield();
            }
        }
        settle();
    }

    /** Delivers what is due on the main thread, then opens started screens and closes finished ones. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!screens.isEmpty()) {
            Intent started = shadowOf(screen()).getNextStartedActivity();
            if (started != null) {
                open(started);
            } else if (screen().isFinishing()) {
                close();
            } else {
                return;
            }
        }
    }

    private void close() {
        if (screen() instanceof PlayingScreen) {
            PuzzleView.getInstance().surfaceDestroyed(surface);
        }
        screens.pop().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes every screen, as when the app is swiped away. */
    public void stop() {
        while (!screens.isEmpty()) {
            close();
        }
    }

    /** Lets time pass for the app's timers and the board's drawing thread. */
    public void waitFor(long millis) {
        // Time moves in 50 ms steps on the main looper. Real time passes only while PlayingScreen
        // is open, where the board's drawing thread runs.
        for (long left = millis; left > 0; left -= 50) {
            if (screen() instanceof PlayingScreen) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the view with this id name, in the dialog on top if one shows. */
    public void click(String idName) {
        int id = screen().getResources().getIdentifier(idName, "id", screen().getPackageName());
        View view = dialog() != null ? dialog().findViewById(id) : null;
        (view != null ? view : screen().findViewById(id)).performClick();
        settle();
    }

    /** Taps the picture at this position of the grid. */
    public void pick(int position) {
        GridView grid = screen().findViewById(R.id.gridView1);
        grid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
        settle();
    }

    /** A finger drawn up the picture grid, which scrolls it, and lifted. */
    public void swipe() {
        View grid = screen().findViewById(R.id.gridView1);
        long now = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 3}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}};
        for (int[] move : moves) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], grid.getWidth() / 2f, grid.getHeight() * move[1] / 4f, 0));
        }
        settle();
    }

    /** Chooses an item of the list dialog on top. */
    public void choose(int item) {
        shadowOf((AlertDialog) dialog()).clickOnItem(item);
        settle();
    }

    /** A finger pressed and lifted at x, y on the board. */
    public void tap(float x, float y) {
        PuzzleView board = PuzzleView.getInstance();
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the middle of the tile at this row and column of the board. */
    public void tapTile(int row, int column) {
        PuzzleView board = PuzzleView.getInstance();
        tap((column + 0.5f) * board.boardWidth / board.gridSize, (row + 0.5f) * board.boardHeight / board.gridSize);
    }

    public void back() {
        screen().onBackPressed();
        settle();
    }

    /** What a user reads on the screen: its texts, the dialog on top, the last toast and the board. */
    public String describe() {
        StringBuilder out = new StringBuilder(screen().getClass().getSimpleName()).append(':');
        texts(screen().getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("\n  dialog:");
            texts(dialog().getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        if (screen() instanceof PlayingScreen) {
            PuzzleView board = PuzzleView.getInstance();
            for (int i = 0; i < board.tiles.size(); i++) {
                int index = board.tiles.get(i).index;
                out.append(i % board.gridSize == 0 ? "\n  board:" : "").append(String.format(" %2s",
                        index == board.tiles.size() - 1 && !board.solved ? "_" : String.valueOf(index + 1)));
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Saves what the screen shows, the board's last frame under the window, as a PNG. */
    public void screenshot(String path) throws IOException {
        View window = screen().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        window.draw(canvas);
        if (screen() instanceof PlayingScreen) {
            // The surface shows through the board's place in the window, under the texts over it.
            ViewGroup layers = (ViewGroup) PuzzleView.getInstance().getParent();
            int[] at = new int[2];
            layers.getLocationInWindow(at);
            canvas.translate(at[0], at[1]);
            synchronized (surface.frame) {
                canvas.drawBitmap(surface.frame, 0, 0, null);
            }
            for (int i = 1; i < layers.getChildCount(); i++) {
                View layer = layers.getChildAt(i);
                if (layer.isShown()) {
                    canvas.save();
                    canvas.translate(layer.getLeft(), layer.getTop());
                    layer.draw(canvas);
                    canvas.restore();
                }
            }
            canvas.translate(-at[0], -at[1]);
        }
        if (dialog() != null) {
            View top = dialog().getWindow().getDecorView();
            canvas.translate((shot.getWidth() - top.getWidth()) / 2f, (shot.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
