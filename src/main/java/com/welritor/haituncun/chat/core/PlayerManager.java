/*
 * Plays voice files through one shared MediaPlayer held by a synchronized lazy singleton. play
 * first runs stop, which releases any current player, and only then builds, prepares and starts a
 * new one. stop and release both end by clearing the player and the remembered path. isPlaying
 * reads that same pair, so it turns false once release runs.
 */
package com.welritor.haituncun.chat.core;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time.
 */
public class PlayerManager {

    private static PlayerManager instance;
    private MediaPlayer player;
    private String playingPath;

    private PlayerManager() {
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    /**
     * True only for the path recorded after the last successful start. It stays true after the
     * file finishes on its own, until stop or release runs.
     */
    public boolean isPlaying(String path) {
        return player != null && path != null && path.equals(playingPath);
    }

    /**
     * Stops what is playing and plays the file at path.
     */
    public void play(String path, MediaPlayer.OnCompletionListener completionListener) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(completionListener);
            player.prepare();
            player.start();
            playingPath = path;
        } catch (Exception e) {
            e.printStackTrace();
            // If setDataSource or prepare throws, the half-built player is released and nothing
            // counts as playing.
            release();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }
}
