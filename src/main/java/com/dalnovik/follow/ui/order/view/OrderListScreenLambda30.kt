/*
 * Forwards a photo travel entry together with its order's number to onSelect when invoked. Every
 * classId, including the else branch, makes the same call.
 */
package com.dalnovik.follow.ui.order.view

import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.PhotoTravelEntity

// Passes the photo travel entry together with the order number to onSelect.
class OrderListScreenLambda30(
    private val onSelect: (PhotoTravelEntity, String) -> Unit,
    private val photo: PhotoTravelEntity,
    private val order: OrderEntity,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (classId) {
            0 -> {
                // orderNumber is read from order at the moment of each call, not when this object
                // is built.
                onSelect(photo, order.orderNumber)
            }

            1 -> {
                onSelect(photo, order.orderNumber)
            }

            2 -> {
                onSelect(photo, order.orderNumber)
            }

            else -> {
                onSelect(photo, order.orderNumber)
            }
        }
    }
}
