/*
 * Calls remoteDroneDeliveryScreenPickVideo with the same mime type, launchers and states whatever
 * classId holds. The only difference is the last argument: true when classId is 0 and false for
 * every other value.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class RemoteDroneDeliveryLambda12(
    private val mimeType: String,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val secondLauncher: ManagedActivityResultLauncher<*, *>,
    private val pendingFlag: MutableState<Any?>,
    private val readState: State<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                remoteDroneDeliveryScreenPickVideo(
                    mimeType, launcher,
                    secondLauncher, pendingFlag, readState, stateB, stateC, true
                )
            }
            else -> {
                // Any classId other than 0 takes this path, including negative and out-of-range
                // ids.
                remoteDroneDeliveryScreenPickVideo(
                    mimeType, launcher,
                    secondLauncher, pendingFlag, readState, stateB, stateC, false
                )
            }
        }
    }
}
