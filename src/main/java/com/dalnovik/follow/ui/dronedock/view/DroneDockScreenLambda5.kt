/*
 * Opens one of the order's follow-up screens through the view model when invoked, with classId
 * choosing which one.
 */
package com.dalnovik.follow.ui.dronedock.view

import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class DroneDockScreenLambda5(
    val model: DroneDockViewModel,
    val order: DroneDockOrder,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // order.id is read each time the function is invoked, not when it is constructed.
                val id = order.id
                model.openShooting(id)
                Unit
            }
            1 -> {
                val id = order.id
                model.openDelivery(id)
                Unit
            }
            2 -> {
                val id = order.id
                // Same as branch 1, except that it passes true as the second argument of
                // openDelivery.
                model.openDelivery(id, true)
                Unit
            }
            else -> {
                val id = order.id
                model.openMaterials(id)
                Unit
            }
        }
    }
}
