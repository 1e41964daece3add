/*
 * Mirrors ExoPlayer callbacks into Compose state read by the preview sheet. Each callback
 * overwrites one state, except that an error also clears firstFrame.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/** 预览播放器监听：把播放状态同步到 Compose 状态。 */
internal class RemotePreviewSheetListener(
    private val failed: MutableState<Boolean>,
    private val firstFrame: MutableState<Boolean>,
    private val playRequested: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val playbackState: MutableIntState,
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        playRequested.value = playWhenReady
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Stores the raw Player.STATE_* constant.
        this.playbackState.intValue = playbackState
    }

    /**
     * This listener only ever sets failed to true and never resets it, while a later rendered
     * frame sets firstFrame again.
     */
    override fun onPlayerError(error: PlaybackException) {
        failed.value = true
        firstFrame.value = false
    }

    override fun onRenderedFirstFrame() {
        firstFrame.value = true
    }
}
