/*
 * Singleton that owns at most one MediaPlayer. start releases the previous player, builds a
 * looping one for the new source and prepares it asynchronously, and onPrepared starts playback
 * only for the current player. Every method except onError synchronizes on the instance, so start,
 * stop and the prepared callback do not interleave.
 */
package com.hy.syma.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the music of a music video or AR game: one track at a time, looped, from a file path or
 * an online address.
 */
public class MVMusicHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "MVMusicHelper";
    private static MVMusicHelper mvMusicHelper;
    private MediaPlayer mediaPlayer;
    private String path;

    /**
     * The context is accepted but not stored, and only the first caller's reaches this
     * constructor.
     */
    private MVMusicHelper(Context context) {
    }

    public static synchronized MVMusicHelper getInstance(Context context) {
        if (mvMusicHelper == null) {
            mvMusicHelper = new MVMusicHelper(context);
        }
        return mvMusicHelper;
    }

    /** Plays the track from the start; a null path only stops the current one. */
    public synchronized void start(String path) {
        // Releases the old player before its field is overwritten, so no earlier player keeps
        // playing or holding resources.
        stop();
        this.path = path;
        if (path == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "start " + path + " " + e);
            // Releases the half-configured player and leaves mediaPlayer null, while path keeps
            // the source that failed.
            stop();
        }
    }

    public synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as preparing; it is ignored so
                // release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        // Compares with the current player, so a player replaced by a later start never begins
        // playing.
        if (mp == mediaPlayer) {
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError " + path + " " + what + "/" + extra);
        // Returning false reports the error as unhandled, which makes MediaPlayer call its
        // OnCompletionListener; none is set here.
        return false;
    }
}
