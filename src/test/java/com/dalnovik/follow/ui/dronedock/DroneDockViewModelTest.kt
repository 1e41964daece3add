package com.dalnovik.follow.ui.dronedock

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.startLoggedIn
import com.dalnovik.follow.stop
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The demo dock's order rule through its view model, and its workbench from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DroneDockViewModelTest {
    @get:Rule val compose = createEmptyComposeRule()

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

    /** 无人机机场 opens on the workbench with its demo devices and orders; 全部订单 opens the order list. */
    @Test
    fun workbenchShowsDevicesAndOrdersFromMainActivity() {
        val backend = startLoggedIn()
        try {
            compose.openFromHome("drone_dock")
            compose.awaitText("01号无人机")
            compose.onNodeWithTag("drone.workbench.list").performScrollToNode(hasText("游客158****8888"))
                .performScrollToNode(hasTestTag("drone.workbench.allOrders"))
            compose.onNodeWithTag("drone.workbench.allOrders").performClick()
            compose.awaitText("全部 8")
        } finally {
            backend.stop()
        }
    }
}
