package com.dalnovik.follow.ui.dronedock

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dalnovik.follow.await
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.startLoggedIn
import com.dalnovik.follow.stop
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryViewModel
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import java.time.LocalDate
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

    /**
     * 无人机机场 opens on the workbench with its demo devices, today's bar and orders; 全部订单 lists the orders.
     * An order's 查看素材 heads with its counts. Preparation heads with the order; 金阙云宫 shows its routes, out of range,
     * so 一键召唤 is off; back on 三皇寨 it waits until 演示状态 confirms the summon; on the task page 模拟状态 plays an event.
     */
    @Test
    fun workbenchShowsDevicesAndOrdersFromMainActivity() {
        val backend = startLoggedIn()
        try {
            compose.openFromHome("drone_dock")
            compose.awaitText("01号无人机")
            compose.awaitText(LocalDate.now().toString())
            compose.onNodeWithTag("drone.workbench.list").performScrollToNode(hasText("游客158****8888"))
                .performScrollToNode(hasTestTag("drone.workbench.allOrders"))
            compose.onNodeWithTag("drone.workbench.allOrders").performClick()
            compose.awaitText("全部 8")
            compose.onNodeWithTag("drone.orders.list").performScrollToNode(hasText("游客 / 158****8888"))
            compose.onNodeWithTag("drone.back").performClick()
            val order = "demo-songshan-demo-photographer-order-1"
            compose.onNodeWithTag("drone.workbench.list").performScrollToNode(hasTestTag("drone.order.materials.$order"))
            compose.onNodeWithTag("drone.order.materials.$order").performClick()
            compose.awaitText("含 5 次拍摄 · 已拍摄 3 次 · 剩余 2 次")
            compose.onNodeWithContentDescription("返回").performClick()
            compose.onNodeWithTag("drone.workbench.list").performScrollToNode(hasTestTag("drone.order.shoot.$order"))
            compose.onNodeWithTag("drone.order.shoot.$order").performClick()
            listOf("一键召唤，准备就绪", "游客158****8888", "含 5 次拍摄", "已拍摄 3 次", "剩余 ", "2").forEach { compose.awaitText(it) }
            compose.onNodeWithTag("drone.preparation.point.point-jinque").performClick()
            compose.onNodeWithTag("drone.preparation.list").performScrollToNode(hasText("云宫环绕"))
            compose.awaitText(" 尚未进入范围")
            compose.onNodeWithTag("drone.preparation.summon").assertIsNotEnabled()
            compose.onNodeWithTag("drone.preparation.list").performScrollToNode(hasTestTag("drone.preparation.point.point-sanhuang"))
            compose.onNodeWithTag("drone.preparation.point.point-sanhuang").performClick()
            compose.onNodeWithTag("drone.preparation.summon").performClick()
            compose.awaitText("召唤中…")
            pick("演示状态", "模拟召唤确认")
            compose.awaitText("三皇寨 · 经典航线")
            pick("模拟状态", "模拟到达")
            compose.awaitText("无人机已到达")
        } finally {
            backend.stop()
        }
    }

    /** A delivery the visitor has already confirmed is reported back as confirmed when its page is left. */
    @Test
    fun aConfirmedDeliveryIsReportedConfirmedOnLeaving() {
        val model = DroneDeliveryViewModel()
        model.initialize(2, confirmed = true)
        var summary: Pair<Int, Boolean>? = null
        model.onBackPressed({ count, confirmed -> summary = count to confirmed }, {})
        assertEquals(2 to true, summary)
    }

    /** 全部订单: an order with shots left is made the current one from its card. */
    @Test
    fun anOrderIsMadeCurrentFromTheOrdersList() {
        val button = "drone.order.setCurrent.demo-songshan-demo-photographer-order-1"
        val backend = startLoggedIn()
        try {
            compose.openFromHome("drone_dock")
            compose.awaitText("01号无人机")
            compose.onNodeWithTag("drone.workbench.list").performScrollToNode(hasTestTag("drone.workbench.allOrders"))
            compose.onNodeWithTag("drone.workbench.allOrders").performClick()
            compose.onNodeWithTag("drone.orders.list").performScrollToNode(hasTestTag(button))
            compose.onNodeWithTag(button).performClick()
            compose.await { compose.onAllNodes(hasTestTag(button) and hasText("当前")).fetchSemanticsNodes().isNotEmpty() }
        } finally {
            backend.stop()
        }
    }

    /** Opens the header menu [menu] and picks [item] from it. */
    private fun pick(menu: String, item: String) {
        compose.onNodeWithText(menu).performClick()
        compose.awaitText(item)
        compose.onNodeWithText(item).performClick()
    }
}
