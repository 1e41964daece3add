/*
 * Forwards its sixteen captured values, unchanged and in constructor order, to
 * remoteDroneDeliveryScreenRequestExit. This way an exit request can be passed wherever a plain ()
 * -> Unit is wanted.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class RemoteDroneDeliveryLambda44(
    private val counterA: MutableIntState,
    private val counterB: MutableIntState,
    private val exitStateA: MutableState<Any?>,
    private val exitStateB: MutableState<Any?>,
    private val exitStateC: MutableState<Any?>,
    private val exitStateD: MutableState<Any?>,
    private val exitStateE: MutableState<Any?>,
    private val exitStateF: MutableState<Any?>,
    private val exitStateG: MutableState<Any?>,
    private val exitStateH: MutableState<Any?>,
    private val exitStateI: MutableState<Any?>,
    private val pageState: State<Any?>,
    private val transfer: DroneNearbyTransfer,
    private val model: RemoteDroneDeliveryModel,
    private val onDone: () -> Unit,
    private val allowExit: Boolean
) : () -> Unit {
    override fun invoke() {
        // The nine exit states are positional and share the type MutableState<Any?>. Swapping two
        // of them would still compile but would send the wrong state.
        remoteDroneDeliveryScreenRequestExit(
            counterA, counterB, exitStateA, exitStateB, exitStateC,
            exitStateD, exitStateE, exitStateF, exitStateG, exitStateH,
            exitStateI, pageState, transfer, model, onDone, allowExit
        )
    }
}
