/*
 * Polls the player every 250 ms while started is true, copying position and duration into state;
 * negative values, such as an unknown duration, become 0.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun trackPlaybackPosition(
    player: ExoPlayer,
    started: MutableState<Boolean>,
    position: MutableLongState,
    duration: MutableLongState,
) {
    while (started.value) {
        position.longValue = player.currentPosition.coerceAtLeast(0L)
        duration.longValue = player.duration.coerceAtLeast(0L)
        delay(250L)
    }
}
