/*
 * Runs one of three state-driven click actions, chosen by classId, which is fixed by constructor
 * argument order. Action 0 acts on the current run state, and 1 and 2 close the dialog and send a
 * visitor event for any pending confirmation.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class DeliveryStateAction private constructor(
    private val classId: Int,
    private val model: DroneDeliveryViewModel,
    private val state: State<DroneDeliveryState>,
    private val dialogState: MutableState<Any?>,
) : () -> Unit {

    /**
     * dialogState first selects classId 1, state first selects 2, and model first selects 0.
     */
    constructor(
        dialogState: MutableState<Any?>,
        state: State<DroneDeliveryState>,
        model: DroneDeliveryViewModel,
    ) : this(1, model, state, dialogState)

    constructor(
        state: State<DroneDeliveryState>,
        model: DroneDeliveryViewModel,
        dialogState: MutableState<Any?>,
    ) : this(2, model, state, dialogState)

    constructor(
        model: DroneDeliveryViewModel,
        state: State<DroneDeliveryState>,
        dialogState: MutableState<Any?>,
    ) : this(0, model, state, dialogState)

    override fun invoke() {
        when (classId) {
            // The check order decides ties: running wins over paused, and paused over failed; if
            // none holds, the REVIEW page opens.
            0 -> when {
                state.value.running -> model.pause()
                state.value.paused -> model.resume()
                // A failed run resumes with true, unlike a paused one.
                state.value.failed -> model.resume(true)
                else -> dialogState.value = DeliveryPage.REVIEW
            }
            1 -> {
                // Branch 1 clears the dialog before sending VIEWING; with no confirmation only the
                // dialog closes.
                dialogState.value = false
                state.value.confirmation?.let {
                    model.visitorEvent(
                        it.token,
                        DroneConfirmationStatus.VIEWING
                    )
                }
            }
            else -> {
                // Branch 2 sends CONFIRMED first and clears the dialog after, even when
                // confirmation is null.
                state.value.confirmation?.let {
                    model.visitorEvent(
                        it.token,
                        DroneConfirmationStatus.CONFIRMED
                    )
                }
                dialogState.value = false
            }
        }
    }
}
