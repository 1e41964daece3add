/*
 * Pushes the wanted play or pause state onto an ExoPlayer, and does nothing while the video URL is
 * empty.
 */
package com.dalnovik.follow.ui.material.view

import androidx.media3.exoplayer.ExoPlayer

/**
 * 同步视频播放状态
 */
fun syncVideoPlayback(videoUrl: String, player: ExoPlayer, isPlaying: Boolean) {
    if (videoUrl.isNotEmpty()) {
        player.playWhenReady = isPlaying
        if (isPlaying) {
            player.play()
        } else {
            player.pause()
        }
    }
}
