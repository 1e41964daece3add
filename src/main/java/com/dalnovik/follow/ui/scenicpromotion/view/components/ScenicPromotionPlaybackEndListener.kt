/*
 * Media3 player listener that calls the latest end-of-playback callback held in a State when
 * playback finishes, unless the current video loops.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.State
import androidx.media3.common.Player

internal class ScenicPromotionPlaybackEndListener(
    private val loopCurrentVideo: Boolean,
    private val currentOnPlaybackEnded: State<() -> Unit>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Every other playback state is ignored. With looping on, reaching the end calls nothing.
        if (playbackState == Player.STATE_ENDED && !loopCurrentVideo) {
            currentOnPlaybackEnded.value()
        }
    }
}
