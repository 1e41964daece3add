/*
 * Fills a LazyListScope with one row per element of items, drawing each row through OrderListItem.
 * All constructor values are captured once: the list, the header flag, the extra items, the
 * details map, the title and fifteen callbacks. They are passed unchanged to every row along with
 * the row's index. Row keys come from a TaskAddScreenLambda74 built over the same list, so the
 * keys and the rows both index into one shared list.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.lazy.LazyListScope
import com.dalnovik.follow.ui.task.view.TaskAddScreenLambda74

// Fills the order LazyColumn with one item per entry of items.
class OrderListScreenLambda14(
    private val items: List<Any?>,
    private val showHeader: Boolean,
    private val onOpenA: (Any?) -> Unit,
    private val onOpenB: () -> Unit,
    private val onOpenC: (Any?, Any?) -> Unit,
    private val onOpenD: (Any?) -> Unit,
    private val onOpenE: (Any?) -> Unit,
    private val onOpenF: (Any?, Any?) -> Unit,
    private val onOpenG: () -> Unit,
    private val onOpenH: (Any?) -> Unit,
    private val onOpenI: (Any?) -> Unit,
    private val onOpenJ: (Any?, Any?) -> Unit,
    private val onOpenK: (Any?) -> Unit,
    private val onOpenL: (Any?) -> Unit,
    private val extraItems: List<Any?>,
    private val details: Map<Any?, Any?>,
    private val title: String,
    private val onOpenM: () -> Unit,
    private val onOpenN: (Any?) -> Unit,
    private val onOpenO: (Any?, Any?) -> Unit
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Casting the receiver fails with ClassCastException if invoke is given anything other
        // than a LazyListScope.
        val p1 = p1 as LazyListScope
        val items = items
        // The count equals items.size, so an empty list emits no rows and OrderListItem is never
        // called. Otherwise index runs from 0 to size minus 1.
        p1.items(
            count = items.size,
            key = TaskAddScreenLambda74(items, 2),
            itemContent = { index ->
                OrderListItem(
                    items,
                    showHeader,
                    onOpenA,
                    onOpenB,
                    onOpenC,
                    onOpenD,
                    onOpenE,
                    onOpenF,
                    onOpenG,
                    onOpenH,
                    onOpenI,
                    onOpenJ,
                    onOpenK,
                    onOpenL,
                    extraItems,
                    details,
                    title,
                    onOpenM,
                    onOpenN,
                    onOpenO,
                    index
                )
            }
        )
    }
}
