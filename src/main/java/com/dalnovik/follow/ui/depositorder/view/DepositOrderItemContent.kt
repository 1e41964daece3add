/*
 * Renders one lazy-list row: it looks up the order at the given index, binds that order into four
 * remembered no-argument click callbacks, and passes them, together with the shared
 * offline-verification callback, to DepositOrderCard.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dalnovik.follow.network.model.response.StoreOrderItem

/**
 * LazyColumn 列表项内容：按下标取出订单并渲染 DepositOrderCard，
 * 四个点击回调以 (回调, item) 为 key 缓存。
 */
class DepositOrderItemContent(
    private val items: List<StoreOrderItem>,
    private val onOrderClick: (StoreOrderItem) -> Unit,
    private val onRefundClick: (StoreOrderItem) -> Unit,
    private val onPartialRefundClick: (StoreOrderItem) -> Unit,
    private val onPhoneClick: (StoreOrderItem) -> Unit,
    private val onVerifyOfflineOrder: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]

        // 回调或 item 变化时重建绑定了 item 的无参回调
        val onOrder = remember(onOrderClick, item) { { onOrderClick(item) } }
        val onRefund = remember(onRefundClick, item) { { onRefundClick(item) } }
        val onPartial = remember(onPartialRefundClick, item) { { onPartialRefundClick(item) } }
        val onPhone = remember(onPhoneClick, item) { { onPhoneClick(item) } }
        // onVerifyOfflineOrder takes no order, so it is passed through unwrapped and needs no
        // remember.
        DepositOrderCard(item, onOrder, onRefund, onPartial, onPhone, onVerifyOfflineOrder)
    }
}
