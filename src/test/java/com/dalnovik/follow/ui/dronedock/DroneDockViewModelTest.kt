package com.dalnovik.follow.ui.dronedock

import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The demo dock's order rule through its view model. */
@RunWith(RobolectricTestRunner::class)
class DroneDockViewModelTest {
    @Test
    fun orderWithNoShotsLeftIsRefusedAsCurrent() {
        val model = DroneDockViewModel()
        val orders = model.state.value.currentOrders
        model.setCurrentOrder(orders.first { it.remainingCount == 0 })
        assertNull(model.state.value.selectedOrderId)
        val open = orders.first { it.remainingCount > 0 }
        model.setCurrentOrder(open)
        assertEquals(open.id, model.state.value.selectedOrderId)
        assertEquals(listOf(open.id), model.state.value.currentOrders.filter { it.isCurrent }.map { it.id })
    }
}
