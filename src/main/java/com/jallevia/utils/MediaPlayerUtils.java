/*
 * Plays one looping sound through a MediaPlayer held in a static field, so every instance and the
 * static pause, resume and release calls share that single player. startPlayer creates it.
 * pausePlayer sets isPaused, and resumePlayer restarts the player only while that flag is set.
 */
package com.jallevia.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayerUtils
{
    public static MediaPlayer mPlayer;
    Context mContext;

    private static boolean isPaused = false;
    public MediaPlayerUtils(Context context)
    {
        mContext = context;
    }

    public void startPlayer(int alarmType)
    {
        // Any earlier player is stopped and released before the next one is created, so at most
        // one sound plays at a time.
        if(mPlayer != null)
        {
            mPlayer.setLooping(false);
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = MediaPlayer.create(mContext, alarmType);

        mPlayer.start();
        mPlayer.setLooping(true);
    }

    public static void pausePlayer()
    {
        if (mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.pause();
            isPaused = true;
        }
    }

    public static void resumePlayer()
    {
        if (mPlayer != null && isPaused)
        {
            mPlayer.start();
            isPaused = false;
        }
    }

    public static void releasePlayer()
    {
        if (mPlayer != null)
        {
            mPlayer.setLooping(false);
            mPlayer.release();
            mPlayer = null;
        }
    }
}
