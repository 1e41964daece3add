/*
 * Either runs onCancel or launches one of three coroutines on scope against model, chosen first by
 * hasDraft and then by needsRetry. Only the retry block also receives stateA and stateB.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoteDroneDeliveryLambda53(
    private val cancelled: Boolean,
    private val onCancel: () -> Unit,
    private val hasDraft: Boolean,
    private val scope: CoroutineScope,
    private val needsRetry: Boolean,
    private val model: RemoteDroneDeliveryModel,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        // cancelled takes priority. When it is true, no coroutine launches, whatever hasDraft or
        // needsRetry hold.
        if (cancelled) {
            onCancel()
            return
        }
        when {
            // If both hasDraft and needsRetry are true, only the draft block launches. The third
            // block runs when neither is set. The returned jobs are not stored.
            hasDraft -> {
                scope.launch(block = RemoteDroneDeliveryScreen13_2_2_1_1(model))
            }
            needsRetry -> {
                scope.launch(block = RemoteDroneDeliveryScreen13_2_2_1_2(model, stateA, stateB))
            }
            else -> scope.launch(block = RemoteDroneDeliveryScreen13_2_2_1_3(model))
        }
    }
}
