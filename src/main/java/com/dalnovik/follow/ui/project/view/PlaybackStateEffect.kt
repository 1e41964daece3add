/*
 * Keeps an ExoPlayer's play/pause state in step with a Boolean, rerunning whenever the player
 * instance or the flag changes.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.media3.exoplayer.ExoPlayer

/**
 * 同步播放状态的 LaunchedEffect.
 *
 * 当 [isPlaying] 变化时，直接驱动 [ExoPlayer] 的播放/暂停。
 */
@Composable
private fun PlaybackStateEffect(
    exoPlayer: ExoPlayer,
    isPlaying: Boolean
) {
    LaunchedEffect(exoPlayer, isPlaying) {
        // Setting playWhenReady true starts playback once the player is ready, rather than
        // immediately.
        exoPlayer.playWhenReady = isPlaying
        if (!isPlaying) {
            exoPlayer.pause()
        }
    }
}
