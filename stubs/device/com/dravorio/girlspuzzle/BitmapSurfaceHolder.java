/*
 * Stand-in for the device's display surface, which Robolectric does not have: lockCanvas draws
 * into a Bitmap, and the last posted frame is kept in {@link #frame}.
 */
package com.dravorio.girlspuzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public final class BitmapSurfaceHolder implements SurfaceHolder {
    private final Bitmap drawing;
    public final Bitmap frame;
    public volatile int framesPosted;

    public BitmapSurfaceHolder(int width, int height) {
        drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(drawing);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        synchronized (frame) {
            new Canvas(frame).drawBitmap(drawing, 0, 0, null);
        }
        framesPosted++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, frame.getWidth(), frame.getHeight());
    }

    /**
     * Added callbacks are dropped and never called, unlike a SurfaceView's holder; Device calls
     * the board's surfaceCreated itself.
     */
    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        // null here, unlike a SurfaceView's holder, which returns its Surface.
        return null;
    }
}
