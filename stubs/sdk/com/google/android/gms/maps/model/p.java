/* Stand-in for the maps SDK's Tile reader: reads back what Tile.writeToParcel wrote. */
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class p {
    public static Tile a(Parcel in) {
        return new Tile(in.readInt(), in.readInt(), in.createByteArray());
    }
}
