/*
 * When invoked, launches a model coroutine in the given scope, using the main launch block for
 * classId 0 and the fallback block for any other value.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeliveryLaunchAction(
    private val scope: CoroutineScope,
    private val model: RemoteDroneDeliveryModel,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> scope.launch(block = modelLaunchBlock(model))
            else -> scope.launch(block = modelFallbackLaunchBlock(model))
        }
    }
}
