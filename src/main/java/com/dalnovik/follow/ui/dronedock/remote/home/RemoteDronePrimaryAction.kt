/*
 * Picks one callback for an order, checking an active task first, then creation, then invitation,
 * with materials as the fallback.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

/** Routes an order's primary action: task view, preparation, delivery confirmation or materials. */
internal class RemoteDronePrimaryAction(
    private val order: RemoteDroneOrder,
    private val onTask: (Int, String) -> Unit,
    private val onPrepare: (String, Int) -> Unit,
    private val onConfirmDelivery: (String) -> Unit,
    private val onMaterials: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val taskId = order.viewableActiveTaskId
        val number = order.number
        // Order breaks ties: a task id wins over canCreate, and canCreate wins over canInvite.
        when {
            taskId != null -> onTask(order.viewableActiveTaskId!!, number)
            order.canCreate -> {
                // Orders with canCreate must carry a projectId, or this line throws.
                val projectId = order.projectId!!
                onPrepare(number, projectId)
            }
            order.canInvite -> onConfirmDelivery(number)
            else -> onMaterials(number)
        }
    }
}
