/*
 * Player listener that reports playback errors through a shared Compose state; each error stores
 * fixed text wrapping its code name for the preview to show.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal data class RemoteDroneMediaPreviewListener(
    val mediaError: MutableState<String?>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Reaching READY clears the text, so a successful retry hides the earlier error.
        if (playbackState == Player.STATE_READY) {
            mediaError.value = null
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val prefix = "视频播放失败（"
        val suffix = "），请重试"
        val value = prefix + error.errorCodeName + suffix
        mediaError.value = value
    }
}
