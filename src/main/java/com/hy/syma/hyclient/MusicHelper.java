/*
 * Lazily created singleton wrapping one MediaPlayer and the path it plays. All public player
 * methods are synchronized, so start, pause and stop called from different threads run one at a
 * time against that shared state.
 */
package com.hy.syma.hyclient;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one piece of music at a time from a file path or URL. start on the path that is paused
 * resumes it; start on another path replaces it.
 */
public class MusicHelper {
    private static final String TAG = "MusicHelper";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile MusicHelper instance;
    private MediaPlayer mediaPlayer;
    private String path;

    private MusicHelper() {
    }

    public static MusicHelper getInstance() {
        if (instance == null) {
            synchronized (MusicHelper.class) {
                if (instance == null) {
                    instance = new MusicHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void start(String path) {
        // For the same path with a live player, a paused track resumes at its position without
        // being prepared again.
        if (mediaPlayer != null && path != null && path.equals(this.path)) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            return;
        }
        // Any other path releases the old player first, so only one plays.
        stop();
        this.path = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> Log.i(TAG, "completion " + this.path));
        try {
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the caller until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start " + path + ": " + e);
            // On failure the half-built player is released and path is cleared, so a later start
            // with the same path builds a fresh player.
            stop();
        }
    }

    public synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        path = null;
    }
}
