/*
 * Draws one lazy-list row by taking the order at index i from the held list and passing it to
 * OrderCard with true and the view model.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import java.util.ArrayList

class OrderItemContent(
    private val items: ArrayList<DroneDockOrder>,
    private val vm: DroneDockViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside the list throws IndexOutOfBoundsException.
        val order = items[i]
        OrderCard(order, true, vm)
    }
}
