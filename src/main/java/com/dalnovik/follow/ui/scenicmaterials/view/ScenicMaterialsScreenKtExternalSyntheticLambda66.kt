/*
 * Pauses or plays the given player in response to lifecycle events from whatever owner it is
 * registered on. classId 0 and 2 pause on ON_PAUSE or ON_STOP, and 1 pauses only on ON_STOP. Any
 * other value plays on ON_START and pauses on ON_STOP, and no branch releases the player.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

// Ties the player to the lifecycle; classId selects which events pause or resume it.
class ScenicMaterialsScreenKtExternalSyntheticLambda66(
    val player: ExoPlayer,
    val classId: Int,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (classId) {
            0 -> {
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                    player.pause()
                }
            }
            1 -> {
                if (event == Lifecycle.Event.ON_STOP) {
                    player?.pause()
                }
            }
            2 -> {
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                    player.pause()
                }
            }
            else -> {
                // This is the only branch that calls play; events other than ON_START and ON_STOP
                // are ignored.
                when (event) {
                    Lifecycle.Event.ON_START -> player.play()
                    Lifecycle.Event.ON_STOP -> player.pause()
                    else -> {}
                }
            }
        }
    }
}
