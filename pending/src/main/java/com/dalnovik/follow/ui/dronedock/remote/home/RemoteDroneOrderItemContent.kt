/*
 * Adds one card per order to a lazy list, choosing a detailed or compact card by the allOrders
 * flag. Each card gets a primary action that passes the order and four of the handlers to
 * remoteDronePrimaryAction, which decides what the action does; the other callbacks are bound to
 * the current order.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal fun LazyListScope.RemoteDroneOrderItemContent(
    items: List<RemoteDroneOrder>,
    onTask: (RemoteDroneOrder, RemoteDrone?) -> Unit,
    onPrepare: (RemoteDroneOrder, RemoteDrone) -> Unit,
    onConfirmDelivery: (RemoteDroneOrder) -> Unit,
    onMaterials: (RemoteDroneOrder) -> Unit,
    allOrders: Boolean,
    onDelivery: (RemoteDroneOrder) -> Unit
) {
    items(items) { item ->
        val primaryAction = {
            remoteDronePrimaryAction(
                order = item,
                onRemoteTask = onTask,
                onPrepareTestDrive = onPrepare,
                onConfirmDelivery = onConfirmDelivery,
                onShowMaterials = onMaterials
            )
        }
        // Only the detailed card receives the delivery and confirm-delivery callbacks; the compact
        // card offers just the primary action and materials.
        if (allOrders) {
            RemoteDetailedOrderCard(
                order = item,
                primaryAction = primaryAction,
                onMaterials = { onMaterials(item) },
                onDelivery = { onDelivery(item) },
                onConfirmDelivery = { onConfirmDelivery(item) }
            )
        } else {
            RemoteCompactOrderCard(
                order = item,
                primaryAction = primaryAction,
                onMaterials = { onMaterials(item) }
            )
        }
    }
}
