/*
 * Suspend block that applies the mute setting to the player by setting its volume to 0 when muted
 * and to 1 otherwise.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.media3.exoplayer.ExoPlayer

internal class ScenicPromotionVolumeEffect(
    private val player: ExoPlayer,
    private val muted: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        player.volume = if (muted) 0f else 1f
    }
}
