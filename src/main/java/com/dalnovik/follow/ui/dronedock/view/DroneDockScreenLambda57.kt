/*
 * Relays a delivery change for the captured order to the view model and returns Unit.
 */
package com.dalnovik.follow.ui.dronedock.view

import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class DroneDockScreenLambda57(
    val model: DroneDockViewModel,
    val order: DroneDockOrder,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg1: Any?): Any? {
        val id = classId
        // Both casts run before the branch is chosen, so arg must be an Int and arg1 a Boolean for
        // every classId. Both values pass through unchanged alongside order.id.
        val intValue = arg as Int
        val booleanValue = arg1 as Boolean
        return when (id) {
            0 -> {
                val orderId = order.id
                model.updateDelivery(orderId, intValue, booleanValue)
                Unit
            }
            else -> {
                val orderId = order.id
                model.updateDelivery(orderId, intValue, booleanValue)
                Unit
            }
        }
    }
}
