package com.dalnovik.follow.ui.pmproject.view

import androidx.media3.exoplayer.ExoPlayer

/**
 * 根据 [isPlaying] 应用播放或暂停，对应 VideoPlayerItem 中 `playWhenReady` / `pause` 逻辑。
 */
internal fun videoPlayerItemApplyPlayback(exoPlayer: ExoPlayer, isPlaying: Boolean) {
    // True starts playback only once the player is ready, not immediately.
    exoPlayer.playWhenReady = isPlaying
    if (!isPlaying) {
        exoPlayer.pause()
    }
}
