/*
 * Captures every argument of one confirmation composable call so the call can be replayed later:
 * step position, expansion, selection, text, callbacks, and the change and default flags. Invoke
 * passes them all to restartRemoteDeliveryConfirmation.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneConfirmation

/** Restarts the confirmation composable with its captured arguments and flags. */
class RemoteDeliveryConfirmationRestart(
    val confirmation: RemoteDroneConfirmation,
    val currentStep: Int,
    val stepCount: Int,
    val expanded: Boolean,
    val selectedOption: Int,
    val editable: Boolean,
    val onTextChange: (String) -> Unit,
    val onToggle: () -> Unit,
    val text: String,
    val submitting: Boolean,
    val onSubmit: () -> Unit,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    // The flags passed on recomposition are ignored; the captured ones are used
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The composer is the only value taken from the current invocation, and it goes just
        // before the captured changed and defaults flags.
        restartRemoteDeliveryConfirmation(
            confirmation,
            currentStep,
            stepCount,
            expanded,
            selectedOption,
            editable,
            onTextChange,
            onToggle,
            text,
            submitting,
            onSubmit,
            composer,
            changed,
            defaults
        )
    }
}
