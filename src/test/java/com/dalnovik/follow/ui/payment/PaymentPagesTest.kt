package com.dalnovik.follow.ui.payment

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Payment, wallet and points pages from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentPagesTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)

    private fun field(index: Int = 0) = compose.onAllNodes(hasSetTextAction())[index]

    /** 线下收款登记: an amount of 0 can't be registered; two amounts go in under the pay methods picked for them. */
    @Test
    fun offlineRegistrationsCarryTheirPayMethods() {
        app.start().open("payment/offline_collection_register")
        app.awaitText("立即登记")
        field().performTextInput("0")
        compose.onNodeWithText("立即登记").assertIsNotEnabled()
        field().performTextReplacement("88.5")
        app.tap("支付宝")
        app.tap("立即登记")
        app.tap("点击确定")
        field().performTextReplacement("20")
        app.tap("现金")
        app.tap("立即登记")
        awaitMain("two registrations") { app.backend.store.rows("offline_collections").size == 2 }
        assertEquals(listOf("88.50" to "1", "20.00" to "3"), app.backend.store.rows("offline_collections").map { it["amount"].toString().trim('"') to it["pay_method"].toString() })
    }

    /** The collection page names the store as payee; the pay page names the user, and its code the user's shop name. */
    @Test
    fun payeeNamesComeFromTheAccount() {
        app.start().open("payment/payment_collection_detail")
        app.awaitText("收款详情")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("收款方"))
        app.awaitText("山门旅拍店")
        app.back()
        app.open("payment/pay_ment?staticPayUrl=https%3A%2F%2Fpay.invalid%2Fs%3Fid%3D7")
        app.awaitText("付款给 林晓")
        field().performTextInput("12.5")
        field().performTextReplacement("12.345")
        app.tap("确认付款")
        app.awaitText("¥12.5")
        app.awaitText("晓林摄影")
    }

    /** 钱包: 累计收益 is the wallet's total; a points application (after an empty one) takes its points off the available ones, which the points page offers, and is listed as 提现中. */
    @Test
    fun walletTotalAndAPointsApplication() {
        app.start().open("wallet")
        app.awaitText("累计收益 ¥ 1280.00")
        app.awaitText("可用积分 450", substring = true)
        app.open("points_redemption")
        app.awaitText("450")
        app.tap("提交申请")
        assertEquals("请输入提现积分", ShadowToast.getTextOfLatestToast())
        field().performTextInput("50")
        app.tap("提交申请")
        awaitMain("the application") { app.backend.store.rows("point_withdrawals").isNotEmpty() }
        assertEquals("400", app.backend.store.rows("point_overviews").last()["available_points"].toString())
        app.awaitText("-50积分")
        app.awaitText("提现中")
        app.awaitText("400")
        app.open("invite_record")
        app.awaitText("¥ 36.00")
    }
}
