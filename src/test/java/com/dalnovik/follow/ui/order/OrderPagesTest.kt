package com.dalnovik.follow.ui.order

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithText
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.network.model.request.StoreOrderVerifyRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Order, cooperation and store-order pages from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderPagesTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)

    private fun order() = app.backend.store.rows("orders")[0]

    /** The paid seed order as one whose retouches may be gifted and which may be cancelled. */
    private fun giftableOrder() {
        app.backend.store.rows("orders")[0] = JsonObject(order() + ("photo_travel" to Json.parseToJsonElement(
            """{"order_photo_num": 10, "order_video_num": 1, "can_gift_retouch": true, "can_cancel_order": true}"""
        )))
    }

    private fun tapNth(text: String, index: Int) {
        Thread.sleep(600)
        compose.onAllNodesWithText(text)[index].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** 订单: two retouches and a video are gifted (a minus at none changes nothing), the card counts them, then the order is cancelled and offers no more cancel. */
    @Test
    fun giftThenCancel() {
        giftableOrder()
        app.start().open("order/order_list")
        app.awaitText("10 张")
        tapNth("+", 0)
        app.awaitText("修图张数(已有10张,最多赠20张)")
        tapNth("-", 3)
        tapNth("+", 2); tapNth("+", 2); tapNth("+", 3)
        app.tap("确定")
        app.awaitText("12 张")
        val travel = order()["photo_travel"] as JsonObject
        assertEquals(listOf("2", "1"), listOf("retouch_gift_photo_num", "retouch_gift_video_num").map { travel[it].toString() })
        app.tap("取消订单")
        awaitMain("the cancel") { order()["order_status"].toString() == "40" }
        assertEquals(listOf("\"已取消\"", "false"), listOf(order()["order_status_name"], (order()["photo_travel"] as JsonObject)["can_cancel_order"]).map { it.toString() })
    }

    /** 订单 → 退款: a partial refund without an amount is refused; one sends its amount and its reason where they belong, and the card offers no more cancel. */
    @Test
    fun partialRefund() {
        giftableOrder()
        app.start().open("order/order_list")
        app.awaitText("取消订单")
        app.tap("退款")
        app.tap("部分退款")
        app.tap("确认")
        awaitMain("the refusal") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "退款金额无效" }
        app.tap("退款")
        app.tap("部分退款")
        compose.onNodeWithText("请输入退款金额").performTextInput("100")
        compose.onNodeWithText("请输入退款原因(必填)").performTextInput("客户改期")
        app.tap("确认")
        awaitMain("the refund") { order()["order_status"].toString() == "50" }
        assertEquals(listOf("100", "客户改期", "100"), listOf("refund_amount", "refund_reason", "actual_refund_amount").map { order()[it].toString().trim('"') })
        app.tap("已退款")
        awaitMain("the refunded card without its cancel") { compose.onAllNodesWithText("已退款").fetchSemanticsNodes().size > 1 && compose.onAllNodesWithText("取消订单").fetchSemanticsNodes().isEmpty() }
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** 合作订单 → 获客员: a wrong code is refused; the code sent to the acquirer's phone changes the rate, and 修改记录 lists the change above an earlier one, marked 最新. */
    @Test
    fun acquirerRateChangesWithTheAcquirersCode() {
        app.backend.store.rows("commission_rate_logs") += Json.parseToJsonElement(
            """{"id": 1, "sale_user_id": 41, "binding_id": 9, "before_rate_label": "5%", "after_rate_label": "10%", "operator_name": "林晓", "created_at": "2026-12-01 09:00:00"}"""
        ).jsonObject
        app.start().open("cooperation_order/acquirer")
        app.tap("修改比例")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("15")
        app.tap("获取验证码")
        awaitMain("the acquirer's code") { app.backend.smsCode("13900000041") != null }
        fields[1].performTextInput("000000")
        app.tap("确定")
        awaitMain("the refusal") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "验证码错误" }
        fields[1].performTextReplacement(app.backend.smsCode("13900000041")!!)
        app.tap("确定")
        app.awaitText("15%")
        assertEquals("\"15%\"", app.backend.store.rows("sale_users")[0]["commission_rate_label"].toString())
        app.tap("修改记录")
        fun bounds(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().single().boundsInRoot
        awaitMain("the earlier change below the newest") { shows("最新") && shows("2026-12-01 09:00") && bounds("2026-12-01 09:00").top > bounds("最新").bottom }
    }

    /** 核销管理: 已核销 lists the written-off order, not the paid one still 待核销. */
    @Test
    fun writeOffTabsListByVerifyState() {
        app.start().open("writeOff/writeOff_list")
        app.tap("已核销")
        awaitMain("已核销's orders") { shows("订单号：SO20261203002") && !shows("订单号：SO20261201001") }
    }

    /** A scanned store order's verify answer names its project, scenic and price; its shooting page shows the spot and the shot files. */
    @Test
    fun storeOrderVerifyAndShootingDetail() {
        app.start()
        val answer = runBlocking {
            GlobalContext.get().get<NetWorkRepository>().storeOrderVerify(StoreOrderVerifyRequest(userId = 501, orderNumber = "SO20261201001", time = "2026-12-16 10:00:00", storeId = 3)).first().data!!
        }
        assertEquals(listOf("旅拍套餐", "青岚山景区", "299.00"), listOf(answer.projectName, answer.scenicName, answer.orderAmount))
        app.open("deposit_order/shooting_info/SO20261201001/31/1")
        app.awaitText("山门牌坊  旅拍套餐")
    }
}
