/*
 * Stand-in for the maps SDK's map tile (the SDK can't be had here): its size and image bytes, which
 * it writes to a Parcel for {@link p#a(Parcel)} to read back.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class Tile {
    public static final p a = new p();

    public final int width, height;
    public final byte[] bytes;

    public Tile(int width, int height, byte[] bytes) {
        this.width = width;
        this.height = height;
        this.bytes = bytes;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(width);
        out.writeInt(height);
        out.writeByteArray(bytes);
    }
}
