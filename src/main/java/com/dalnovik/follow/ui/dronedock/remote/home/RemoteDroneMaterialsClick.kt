/*
 * Wraps a materials callback and one order as a no-argument click handler.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

/** Opens the materials for the order's number. */
private class RemoteDroneMaterialsClick(
    private val onMaterials: (String) -> Unit,
    private val order: RemoteDroneOrder,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Every classId, expected or not, passes the same order.number.
        when (classId) {
            0 -> onMaterials(order.number)
            1 -> onMaterials(order.number)
            2 -> onMaterials(order.number)
            else -> onMaterials(order.number)
        }
    }
}
