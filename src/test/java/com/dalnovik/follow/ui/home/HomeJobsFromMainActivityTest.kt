package com.dalnovik.follow.ui.home

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import cn.jpush.android.service.JPushMessageReceiver
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.R
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.awaitToast
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.datastore.AppStoreDataSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings

/** Home jobs from MainActivity on the backend stand-in, as a user: log in, open the job, use it (on a screen tall enough for the whole home grid). */
// The message test runs first: its paged list reaches the screen through Compose's AndroidUiDispatcher.Main, which
// stays stuck in a JVM once an earlier test ends with a dispatch queued (Robolectric drops the queued post).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class HomeJobsFromMainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<App>()
    private val backend = app.backend

    @Before
    fun setUp() {
        // The call overlay's prompt for this permission would cover the pages.
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun count(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().size

    private fun shows(text: String, substring: Boolean = false) = count(text, substring) > 0

    private fun tapDescribed(description: String) {
        Thread.sleep(550)
        compose.onAllNodesWithContentDescription(description)[0].performClick()
    }

    private fun fixAt(latitude: Double, longitude: Double) {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() }
        )
    }

    /** SMS login from the login page as the user of [mobile]; [chooseAccount] picks among its accounts. */
    private fun logIn(mobile: String, chooseAccount: () -> Unit) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.tap(context.getString(R.string.login_by_code))
        app.awaitText("获取验证码")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(mobile)
        app.tap("获取验证码")
        awaitMain("the SMS code") { backend.smsCode(mobile) != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(backend.smsCode(mobile)!!)
        compose.onNodeWithContentDescription("check").performClick()
        app.tap(context.getString(R.string.login))
        chooseAccount()
        app.awaitText("更多")
    }

    /** admin02 with its store account (店长) chosen; ends on home, on the account's scenic 青岚山景区. */
    private fun logInAsStoreAdmin() = logIn("13800000002") { app.tap("门店"); app.tap("进入系统") }

    /** photog01 logged in (token saved) and MainActivity on the page at [route]. */
    private fun openAsPhotographer(route: String) {
        signInOn(backend)
        compose.openFromHome(route)
    }

    /** Scenic selection: a location fix gives the distances (the served POI search runs first); two scenic areas are picked in turn; a search that matches none lists none. */
    @Test
    fun twoScenicAreasArePickedInTurn() {
        fixAt(30.2741, 120.1551)
        logInAsStoreAdmin()
        app.tap("青岚山景区")
        app.awaitText("0.96km")
        app.awaitText("2.22km")
        compose.onNode(hasSetTextAction()).performTextInput("海")
        awaitMain("no match") { !shows("白鹭湾景区") && !shows("青岚山景区") }
        compose.onNode(hasSetTextAction()).performTextClearance()
        app.tap("白鹭湾景区")
        app.awaitText("更多")
        assertEquals("8" to "白鹭湾景区", AppStoreDataSource.getCurrentScenicId() to AppStoreDataSource.getCurrentScenicName())
        app.tap("白鹭湾景区")
        app.tap("青岚山景区")
        app.awaitText("山门旅拍店")
        assertEquals("7", AppStoreDataSource.getCurrentScenicId())
    }

    /**
     * Location report: going online without location permission is refused and the page stays 离线 at 0:00:00; with
     * it, the fix (立即上报, type 1) and, on a later visit, a marked point (标记上报, type 2) are reported and the
     * history the page opens lists both.
     */
    @Test
    fun reportsOfBothKindsAreListedInTheHistory() {
        logInAsStoreAdmin()
        app.tap("位置上报")
        app.tap("取消")
        app.tap("离线")
        app.tap("上线")
        awaitToast("需要位置权限才能上线")
        assertEquals(0, count("在线"))
        app.awaitText("0:00:00")

        fixAt(30.2741, 120.1551)
        app.tap("刷新定位")
        awaitMain("the fix") { true }
        tapDescribed("上报位置")
        app.tap("知道了")
        tapDescribed("Back")
        app.tap("位置上报")
        app.tap("标记上报")
        compose.onRoot().performTouchInput { click(Offset(width * 0.2f, height * 0.3f)) }
        tapDescribed("上报位置")
        app.tap("知道了")
        assertEquals(listOf(1, 2), backend.store.rows("locations").map { it["type"]!!.jsonPrimitive.int })
        app.tap("上报历史")
        awaitMain("both reports") { count("经度", substring = true) == 2 }
        assertEquals(1 to 1, count("立即上报") to count("标记上报"))
    }

    /** Store admin: 运营区域 is among 全部功能; added to home it opens the store's areas; with none yet the page says so. */
    @Test
    fun operatingAreaIsAddedFromAllFunctionsAndOpens() {
        logInAsStoreAdmin()
        app.tap("更多")
        app.awaitText("运营区域")
        tapDescribed("添加")
        tapDescribed("Back")
        app.tap("运营区域")
        app.awaitText(context.getString(R.string.operating_area_empty_message))
        app.tap(context.getString(R.string.ok))
        app.awaitText("更多")
        val areas = backend.store.rows("business_areas")
        areas += buildJsonObject { put("id", 1); put("store_id", 3); put("name", "南门片区"); put("business_map_area", "[[120.15,30.27],[120.16,30.27],[120.16,30.28]]") }
        areas += buildJsonObject { put("id", 2); put("store_id", 3); put("name", "湖滨片区"); put("business_map_area", "[[120.17,30.27],[120.18,30.27],[120.18,30.28]]") }
        app.tap("运营区域")
        awaitMain("the areas page") { ShadowLog.getLogsForTag("Analytics").count { it.msg.contains("operating_area") } == 2 }
        assertFalse(shows(context.getString(R.string.operating_area_empty_message)))
    }

    /** Store admin's 订单 tab: scrolled to its end, the deposit-order list loads the orders past its first page of 20. */
    @Test
    fun storeAdminsDepositOrdersLoadTheirNextPage() {
        val orders = backend.store.rows("store_orders")
        (2..25).forEach { n -> orders += kotlinx.serialization.json.JsonObject(orders[0] + mapOf("id" to JsonPrimitive(n), "order_number" to JsonPrimitive("SO202612019%02d".format(n)))) }
        logInAsStoreAdmin()
        app.tap("订单")
        app.awaitText("订单号: SO20261201001")
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("订单号: SO20261201001")) and !hasAnyDescendant(hasScrollToIndexAction()))
            .performScrollToIndex(20)
        app.awaitText("订单号: SO20261201921")
    }

    /** Profile: deleting a chip names its section (特色标签, 拍摄风格, 拍摄设备); cancelling keeps the chip. */
    @Test
    fun profileDeleteConfirmNamesTheSection() {
        val profiles = backend.store.rows("profiles")
        profiles[0] = kotlinx.serialization.json.JsonObject(profiles[0] + ("attr_label" to JsonArray(listOf(JsonPrimitive("亲子"), JsonPrimitive("婚纱")))))
        openAsPhotographer("profile/profile_info")
        app.tap("亲子 ×")
        app.awaitText("确定删除特色标签「亲子」吗？删除后无法恢复。")
        app.tap("取消")
        app.tap("婚纱 ×")
        app.awaitText("删除特色标签")
        app.tap("删除")
        awaitMain("婚纱 removed") { !shows("婚纱 ×") }
        assertEquals(1, count("亲子 ×"))
        app.tap("旅拍 ×")
        app.awaitText("删除拍摄风格")
        app.tap("取消")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Canon EOS R6 ×"))
        app.tap("Canon EOS R6 ×")
        app.awaitText("删除拍摄设备")
    }

    /** Message detail: its red button reads 删除并返回; cancelling keeps the message, confirming deletes it and returns to the message centre (which lists no other user's message). */
    @Test
    fun messageDetailDeletesAndReturns() {
        backend.store.rows("messages") += buildJsonObject { put("id", 3); put("receiver_id", 2); put("title", "新预约"); put("content", "订单 SO20261203002 已支付"); put("is_read", false) }
        openAsPhotographer("msg/msg_list")
        app.awaitText("订单 SO20261201001 已支付", substring = true)
        assertFalse(shows("SO20261203002", substring = true))
        app.tap("订单 SO20261201001 已支付", substring = true)
        app.tap("删除并返回")
        app.tap(context.getString(R.string.msg_center_cancel))
        app.tap("删除并返回")
        app.tap(context.getString(R.string.msg_confirm))
        awaitToast("删除成功")
        app.awaitText("消息中心")
        assertEquals(listOf("AI修图完成", "新预约"), backend.store.rows("messages").map { it["title"]!!.jsonPrimitive.content })
    }

    /** Space settings: a business day toggled on, and nothing else changed, is an unsaved change (back asks first) and is saved. */
    @Test
    fun profileSavesItsBusinessDays() {
        val profiles = backend.store.rows("profiles")
        profiles[0] = kotlinx.serialization.json.JsonObject(profiles[0] + mapOf("holiday_start_time" to JsonPrimitive("09:00:00"), "holiday_end_time" to JsonPrimitive("17:00:00")))
        openAsPhotographer("profile/profile_info")
        app.awaitText("17:00")
        app.tap("周三")
        tapDescribed("Back")
        app.awaitText("删除未保存的修改")
        app.tap("取消")
        app.tap("保存")
        awaitToast("保存成功")
        assertEquals(JsonArray(listOf(JsonPrimitive(3))), backend.store.rows("profiles")[0]["business_range"])
    }

    /** A push refreshes the home message badge: the unread message it announces is counted (another user's is not). */
    @Test
    fun pushedMessageRaisesTheHomeBadge() {
        backend.store.rows("messages") += buildJsonObject { put("id", 3); put("receiver_id", 2); put("title", "新订单"); put("is_read", false) }
        app.start().awaitText("消息 1")
        backend.store.rows("messages") += buildJsonObject { put("id", 4); put("receiver_id", 1); put("title", "新订单"); put("is_read", false) }
        context.sendBroadcast(Intent(JPushMessageReceiver.ACTION_MESSAGE).setPackage(context.packageName).putExtra(JPushMessageReceiver.EXTRA_MESSAGE_ID, "m4"))
        app.awaitText("消息 2")
    }

    /**
     * Wild report: the centre shows the report copy; the risk map lists the scenic's reports near this position,
     * nearest first with their distance, and not one 20 km away.
     */
    @Test
    fun riskMapListsTheReportsNearThisPosition() {
        fixAt(30.2741, 120.1551)
        listOf(Triple("南门桥头", 30.2791, 120.1551), Triple("湖心亭", 30.2841, 120.1551), Triple("远山塔", 30.4541, 120.1551)).forEachIndexed { index, (name, lat, lng) ->
            backend.store.rows("wild_reports") += buildJsonObject {
                put("id", 10 + index); put("scenic_id", 7); put("report_type_text", "无证拍摄"); put("location_name", name)
                put("handle_status", 0); put("latitude", lat); put("longitude", lng)
            }
        }
        logInAsStoreAdmin()
        app.tap("举报野摄")
        app.awaitText("举报人信息严格保密", substring = true)
        app.tap("附近风险地图")
        app.awaitText("湖心亭")
        app.awaitText("1.1km")
        assertFalse(shows("远山塔"))
    }

    /** Role application: one sent without a role or scenic is refused; one for 白鹭湾景区 comes back on its status page as pending. */
    @Test
    fun roleApplicationComesBackAsPending() {
        logIn("13800000001") {}
        // The page offers the roles home has loaded.
        app.awaitText("摄影师订单")
        app.open("permission_apply")
        app.tap("提交申请")
        awaitToast("请选择景区和角色")
        app.tap("请选择角色")
        app.awaitText("选择角色")
        // The picker's row, below the held role of the same name.
        compose.onAllNodesWithText("摄影师").onLast().performClick()
        app.tap("请选择景区")
        app.tap("白鹭湾景区")
        app.tap("确定")
        app.tap("提交申请")
        app.awaitText("摄影师订单")
        app.open("permission_apply_status?applyCode=RA00000001")
        app.awaitText("待审核")
        app.awaitText("申请角色：摄影师")
        app.awaitText("白鹭湾景区")
    }
}
