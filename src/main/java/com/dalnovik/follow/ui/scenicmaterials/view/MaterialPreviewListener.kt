/*
 * Sets the shared failed state to true on any playback error and never sets it back to false.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class MaterialPreviewListener(
    val failed: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        failed.value = true
    }
}
