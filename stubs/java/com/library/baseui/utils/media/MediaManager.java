/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): the one
 * media player of the app. The first commit only stops it.
 */
package com.library.baseui.utils.media;

import android.media.MediaPlayer;

public class MediaManager {

    private static final MediaManager INSTANCE = new MediaManager();

    private MediaPlayer player;

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stops and releases the player, if one is playing.
     */
    public void stop() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
    }
}
