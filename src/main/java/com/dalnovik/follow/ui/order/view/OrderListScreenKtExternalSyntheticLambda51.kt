/*
 * Adapts a two-argument function into a one-argument one by putting the stored entity's
 * orderNumber in front of the argument. classId 0 casts the argument to OrderSourceSelection, and
 * any other value casts it to Int. An argument of the wrong type therefore throws
 * ClassCastException.
 */
package com.dalnovik.follow.ui.order.view

import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.ui.order.model.OrderSourceSelection

class OrderListScreenKtExternalSyntheticLambda51(
    val function: Function2<Any?, Any?, Any?>,
    val entity: OrderEntity,
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                val selection = value as OrderSourceSelection
                val orderNumber = entity.orderNumber
                function.invoke(orderNumber, selection)
                return Unit
            }
            else -> {
                // A null argument also fails here, because the target type Int is non-null.
                val number = value as Int
                val orderNumber = entity.orderNumber
                function.invoke(orderNumber, number)
                return Unit
            }
        }
    }
}
