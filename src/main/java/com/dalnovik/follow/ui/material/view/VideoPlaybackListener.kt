/*
 * Runs a callback when a Media3 player reaches the ended state, but only if isPlaying was true
 * when the listener was constructed.
 */
package com.dalnovik.follow.ui.material.view

import androidx.media3.common.Player

/**
 * 视频播放监听器 - 监听播放完成事件
 */
class VideoPlaybackListener(
    private val isPlaying: Boolean,
    private val onPlayComplete: () -> Unit
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                if (isPlaying) {
                    onPlayComplete()
                }
            }
        }
    }
}
