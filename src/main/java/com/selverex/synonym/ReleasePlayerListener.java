/*
 * Hooked to a player's completion, so each finished player frees its resources and cannot be
 * started again.
 */
package com.selverex.synonym;

import android.media.MediaPlayer;

/**
 * Releases the player once its clip has played.
 */
class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
