/*
 * Binds a one-argument function to an OrderEntity and on invoke calls it with the entity itself,
 * its orderNumber or its phone, chosen by classId. Branches 1 and 2 behave the same, and so do
 * branch 0 and the fallback. The function's result is dropped and Unit is returned.
 */
package com.dalnovik.follow.ui.order.view

import com.dalnovik.follow.network.model.entity.OrderEntity

class OrderListScreenKtExternalSyntheticLambda34(
    val function: Function1<Any?, Any?>,
    val entity: OrderEntity,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                function.invoke(entity)
                return Unit
            }
            1 -> {
                val orderNumber = entity.orderNumber
                function.invoke(orderNumber)
                return Unit
            }
            2 -> {
                val orderNumber = entity.orderNumber
                function.invoke(orderNumber)
                return Unit
            }
            3 -> {
                // Only classId 3 passes the phone instead of the entity or its order number.
                val phone = entity.phone
                function.invoke(phone)
                return Unit
            }
            else -> {
                function.invoke(entity)
                return Unit
            }
        }
    }
}
