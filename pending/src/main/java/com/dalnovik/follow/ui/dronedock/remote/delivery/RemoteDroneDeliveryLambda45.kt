/*
 * Back handler for the delivery pages. Based on the current page and allowExit, it either
 * finishes, steps back to the review page, or asks to exit. In the exit case it builds a
 * HomeTabScreenLambda4 around pageState and passes it, instead of onDone, to
 * remoteDroneDeliveryScreenRequestExit.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.home.view.HomeTabScreenLambda4

class RemoteDroneDeliveryLambda45(
    private val allowExit: Boolean,
    private val onDone: () -> Unit,
    private val pageState: MutableState<Any?>,
    private val keepOpen: Boolean,
    private val exitStateA: State<Any?>,
    private val exitStateB: MutableState<Any?>,
    private val exitStateC: MutableState<Any?>,
    private val exitStateD: MutableState<Any?>,
    private val exitStateE: MutableState<Any?>,
    private val exitStateF: MutableState<Any?>,
    private val model: RemoteDroneDeliveryModel,
    private val exitStateG: MutableState<Any?>,
    private val counterA: MutableIntState,
    private val exitStateH: MutableState<Any?>,
    private val transfer: DroneNearbyTransfer,
    private val counterB: MutableIntState,
    private val exitStateI: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        // The checks run in this order. REVIEW with allowExit finishes. METHOD with allowExit
        // returns to REVIEW. METHOD without allowExit finishes. For example, REVIEW with allowExit
        // false falls through to the exit request.
        if (pageState.value == RemoteDeliveryPage.REVIEW && allowExit) {
            onDone()
        } else if (pageState.value == RemoteDeliveryPage.METHOD && allowExit) {
            pageState.value = RemoteDeliveryPage.REVIEW
        } else if (pageState.value == RemoteDeliveryPage.METHOD) {
            onDone()
        } else {
            val requestBack = HomeTabScreenLambda4(5, pageState)
            // The argument order differs from this class's fields. pageState goes in the sixth
            // slot, and the read-only exitStateA goes near the end. keepOpen, not allowExit, is
            // the final flag.
            remoteDroneDeliveryScreenRequestExit(
                counterA, counterB, exitStateB, exitStateC, exitStateD,
                pageState, exitStateE, exitStateF, exitStateG, exitStateH, exitStateI,
                exitStateA, transfer, model, requestBack, keepOpen
            )
        }
    }
}
