/*
 * Disposable effect body that attaches a video player listener built from enabled and onEnded to
 * player: the sample listener for classId 0 and the material listener otherwise. It then returns
 * an OnDisposeEffect built with the player and that listener as the effect's dispose result.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import com.dalnovik.follow.navigation.OnDisposeEffect
import com.dalnovik.follow.ui.material.view.MaterialVideoPlayerListener

/** Registers a playback listener on [player] for the lifetime of the effect. */
class SampleDetailLambda13(
    private val player: ExoPlayer,
    private val enabled: Boolean,
    private val onEnded: () -> Unit,
    private val classId: Int
) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope) = when (classId) {
        0 -> {
            val listener = SampleVideoPlayerListener(enabled, onEnded)
            // A new listener is created and added each time the effect is entered.
            player.addListener(listener)
            OnDisposeEffect(6, player, listener)
        }

        else -> {
            val listener = MaterialVideoPlayerListener(enabled, onEnded)
            player.addListener(listener)
            OnDisposeEffect(3, player, listener)
        }
    }
}
