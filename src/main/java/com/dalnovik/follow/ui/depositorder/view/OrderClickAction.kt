/*
 * No-argument callback that passes onOrderClick either the whole order or only its phone value,
 * chosen by classId.
 */
package com.dalnovik.follow.ui.depositorder.view

import com.dalnovik.follow.network.model.response.StoreOrderItem

/**
 * 订单项点击回调；classId 为 0~2 时回传订单，其余回传订单手机号
 */
class OrderClickAction(
    private val onOrderClick: (Any?) -> Unit,
    private val order: StoreOrderItem,
    private val classId: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        when (classId) {
            0 -> { onOrderClick(order) }
            1 -> { onOrderClick(order) }
            2 -> { onOrderClick(order) }
            else -> {
                // Any classId other than 0, 1 or 2, negatives included, sends order.phone instead;
                // the callback takes Any? so both kinds of value fit.
                val phone = order.phone
                onOrderClick(phone)
            }
        }
    }
}
