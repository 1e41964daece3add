/*
 * Composes one row of the referral order list: it reads items[index], marks the row as selected
 * when its display order number matches the selected order's, and gives ReferralOrderItem a click
 * handler that passes the order to onSelect. The handler is a lambda kept in a remembered slot
 * inside a replace group, and it is rebuilt when the callback or the order changes.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity

class ReferralOrderItemContent(private val items: List<ReferralOrderEntity>, private val selectedOrder: ReferralOrderEntity?, private val onSelect: (ReferralOrderEntity) -> Unit) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Add the changed bits of the scope and the index when the caller did not supply them
        var dirty = changed
        if ((changed and 0x6) == 0) dirty = (if (composer.changed(scope)) 4 else 2) or changed
        if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(index)) 32 else 16)
        if (!composer.shouldExecute((dirty and 0x93) != 146, dirty and 0x1)) return composer.skipToGroupEnd()
        if (isTraceInProgress()) traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        val order = items[index]
        composer.startReplaceGroup(290515527)
        // With selectedOrder null the left side is null, so a row counts as selected only if its
        // own number is null too; two orders that share a number both show as selected.
        val selected = selectedOrder?.displayReferralOrderNo == order.displayReferralOrderNo
        // Reuse the click handler unless the callback or the order changed
        val invalid = composer.changed(onSelect) or composer.changedInstance(order)
        var onClick = composer.rememberedValue()
        // changedInstance checks identity, so an equal but new order object still gets a new
        // handler.
        if (invalid || onClick === Composer.Empty) {
            onClick = { onSelect(order) }
            composer.updateRememberedValue(onClick)
        }
        ReferralOrderItem(order, selected, onClick as () -> Unit); composer.endReplaceGroup(); if (isTraceInProgress()) traceEventEnd()
    }
}
