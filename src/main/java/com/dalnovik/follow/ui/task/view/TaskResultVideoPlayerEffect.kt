/*
 * Makes an ExoPlayer follow the isPlaying flag captured at construction, setting playWhenReady and
 * then starting or pausing playback to match.
 */
package com.dalnovik.follow.ui.task.view

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * [TaskResultVideoPlayer] 中同步播放状态的协程。
 */
internal class TaskResultVideoPlayerEffect(
    private val exoPlayer: ExoPlayer,
    private val isPlaying: Boolean,
) {

    suspend fun run(scope: CoroutineScope) {
        exoPlayer.playWhenReady = isPlaying
        if (isPlaying) exoPlayer.play() else exoPlayer.pause()
    }
}
