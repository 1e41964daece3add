/*
 * Calls onPlayComplete whenever playback reaches STATE_ENDED, but only if isPlaying was true at
 * construction; the flag is fixed, so later play-state changes need a new listener.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.media3.common.Player

class PlaybackCompletionListener(
    private val isPlaying: Boolean,
    private val onPlayComplete: () -> Unit
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_ENDED && isPlaying) {
            onPlayComplete()
        }
    }
}
