package com.dravorio.girlspuzzle;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Holds the media players for the game's sounds
 */
public final class SoundPlayer
{
    // The win sound and the tile move sound
    MediaPlayer winSound, alarmSound;

    /**
     * Constructor
     */
    public SoundPlayer(Context context)
    {
        winSound      = new MediaPlayer();
        // create returns an already prepared player that replaces the one made above, which is
        // released first.
        winSound.release();
        winSound = MediaPlayer.create(context, R.raw.winning);
        winSound.setLooping(false);
        alarmSound      = new MediaPlayer();
        alarmSound.release();
        alarmSound = MediaPlayer.create(context, R.raw.alarm);
        alarmSound.setLooping(false);
    }            
}
