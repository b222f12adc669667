package com.dravorio.girlspuzzle;

import android.graphics.Bitmap;

/**
 * This class encapsulates a single bitmap tile
 */
final class Tile
{
     public Bitmap     image = null;                    // Tile bitmap
     public int        index;                            // The original tile index 0 - (gridSize * gridSize - 1)
     
    /**
     * Constructor
     */
     Tile(Bitmap image, int index)
     {
        this.image = image;
        this.index = index;
     }
     
     
    /**
     * Copy constructor
     */
     Tile(Tile rhs)
     {
        // The bitmap is shared, not copied, so swapping tiles stays cheap.
        this.image = rhs.image;
        this.index = rhs.index;
     }
}
