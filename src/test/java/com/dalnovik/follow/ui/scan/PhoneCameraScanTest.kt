/*
 * Drives MainActivity as a user would: logs in by SMS on the login page, puts a QR bitmap encoded
 * with ZXing before the back camera, taps a scan button, then checks page text and backend rows.
 * BackCameraStandIn, with its Frame class as a Robolectric shadow, supplies the camera, and the
 * app reaches the backend through the app.baseUrl system property. setUp prepares property,
 * privacy flag, loading state, camera permission and camera before any activity starts; tearDown
 * removes camera and property. Each test follows logIn, showCode, tap.
 */
package com.dalnovik.follow.ui.scan

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import camera.BackCameraStandIn
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.R
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.utils.MMKVUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import java.time.LocalDate
import androidx.compose.ui.test.onLast
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Each scan job from its button through MainActivity, the phone's back camera (a stand-in) seeing a QR picture made here. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BackCameraStandIn.Frame::class])
class PhoneCameraScanTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // Set before logIn builds MainActivity, and cleared in tearDown so it does not reach later
        // tests in the same JVM.
        System.setProperty("app.baseUrl", backend.baseUrl)
        MMKVUtils.putBoolean("key_privacy_policy_agreed", true)
        // GlobalLoadingManager's ownership is process-wide; resetting it to inactive with no
        // owners and publishing that keeps an earlier test's loading state from carrying over.
        GlobalLoadingManager.ownership.apply { active = false; owners.clear() }.publish()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        BackCameraStandIn.install()
    }

    @After
    fun tearDown() {
        BackCameraStandIn.uninstall()
        System.clearProperty("app.baseUrl")
        backend.close()
    }

    /**
     * fetchSemanticsNodes reads without asserting, so the check can be polled; substring matching
     * lets the text sit inside a longer label.
     */
    private fun awaitText(text: String) = awaitMain(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** MainActivity, logged in by SMS on its login page as [mobile], on the page showing [landing]. */
    private fun logIn(mobile: String = "13800000001", landing: String = "首页") {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitText(app.getString(R.string.login_by_code))
        compose.onNodeWithText(app.getString(R.string.login_by_code)).performClick()
        awaitText("获取验证码")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(mobile)
        compose.onNodeWithText("获取验证码").performClick()
        // The code is read only after the backend has recorded one for that mobile, so the !!
        // below finds a value.
        awaitMain("the SMS code") { backend.smsCode(mobile) != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(backend.smsCode(mobile)!!)
        compose.onNodeWithContentDescription("check").performClick()
        compose.onNodeWithText(app.getString(R.string.login)).performClick()
        awaitText(landing)
    }

    /** Puts a QR code of [text] before the camera. */
    private fun showCode(text: String) {
        // A 400×400 BitMatrix; each module becomes one black or white pixel, with the matrix
        // indexed as [x, y].
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        BackCameraStandIn.picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
            for (y in 0 until 400) for (x in 0 until 400) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    /** Waits a moment (buttons ignore a second tap within 500 ms), then taps [button]. */
    private fun tap(button: SemanticsNodeInteraction) {
        // 600 ms is longer than the 500 ms window, so each tap counts even right after the
        // previous one.
        Thread.sleep(600)
        button.performClick()
    }

    private val orderCode = """{"method":"order_verify","order_number":"SO20261201001","user_id":501,"time":1765500000}"""

    /** Opens [page] from home and scans the paid order there with its 扫码 button: the order is checked in. */
    private fun scanAnOrderOn(page: String) {
        logIn()
        tap(compose.onNodeWithText(page))
        // The code is before the camera before the scan button is even shown, so it is there when
        // scanning starts.
        showCode(orderCode)
        awaitText("扫码")
        tap(compose.onNodeWithText("扫码"))
        awaitText("核销成功")
        // order_status is read from the first orders row; as a JSON number its toString is the
        // bare "30".
        assertEquals("30", backend.store.rows("orders").first()["order_status"].toString())
    }

    @Test
    fun ordersTabScanChecksInAnOrder() = scanAnOrderOn("订单")

    @Test
    fun writeOffListScanWritesOffAnOrder() = scanAnOrderOn("核销订单")

    @Test
    fun mainTabScanOfAStoreManagerVerifiesAStoreOrder() {
        // This mobile lands on the account choice page, so the store account is picked and 进入系统
        // tapped before home appears.
        logIn("13800000002", landing = "选择账号")
        compose.onNodeWithText("山门旅拍店", substring = true).performClick()
        tap(compose.onNodeWithText("进入系统"))
        awaitText("首页")
        showCode(orderCode)
        tap(compose.onNodeWithContentDescription("扫一扫"))
        awaitText("核销成功")
        // 核销时间 is today's, the verify's, not the code's (2025-12-12)
        val verifyTime = Regex("${LocalDate.now()} \\d\\d:\\d\\d:\\d\\d")
        // matches needs the whole text to be a date and a time, so a node showing only a time or
        // extra text does not count; assertExists fails when no node matches.
        compose.onNode(SemanticsMatcher("核销时间") { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { verifyTime.matches(it.text) } }).assertExists()
        assertEquals("30", backend.store.rows("store_orders").first()["order_status"].toString())
    }

    @Test
    fun acquirerPageScanOfABindCodeOpensTheBindPageAndBinds() {
        // The row is added before logIn, with sale_user_id 42 to match the bind code and status
        // invited, the state the binding changes.
        backend.store.rows("sale_users") += buildJsonObject {
            put("id", 2); put("sale_user_id", 42); put("name", "王青"); put("saler_name", "王青"); put("store_id", 3); put("status", "invited")
        }
        logIn()
        tap(compose.onNodeWithText("合作订单"))
        awaitText("获客员")
        tap(compose.onNodeWithText("获客员"))
        showCode("""{"method":"sale_user_bind","sale_user_id":42}""")
        tap(compose.onNodeWithText("扫码绑定"))
        awaitText("分账比例")
        // onNode needs exactly one settable field on this page, so a second one makes it throw.
        compose.onNode(hasSetTextAction()).performTextInput("15")
        tap(compose.onAllNodesWithText("接受邀请").onLast())
        // String values keep their JSON quotes in toString, so bound is compared in quotes; last()
        // reads the row added above.
        awaitMain("the acquirer bound") { backend.store.rows("sale_users").last()["status"].toString() == "\"bound\"" }
    }

    @Test
    fun mainTabScanOfAPictureThatIsNoCodeIsAnsweredByThePage() {
        logIn()
        // Text that is none of the JSON codes; the page must answer with the toast "请扫描正确的二维码".
        showCode("https://example.com/hello")
        tap(compose.onNodeWithContentDescription("扫一扫"))
        // waitForIdle runs before each read so pending UI work has shown its toast.
        awaitMain("the page's answer") { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == "请扫描正确的二维码" }
    }

    @Test
    fun mainTabScanOfAMultiPointCodeVerifiesTheOrderAtTheChosenSpot() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2741; longitude = 120.1551; time = System.currentTimeMillis() }
        )
        logIn()
        showCode("""{"method":"multi_verify","order_number":"MT20261216001","user_id":503,"time":1765500000,"check_sum":"c0de"}""")
        tap(compose.onNodeWithContentDescription("扫一扫"))
        awaitText("望湖台")
        compose.onNodeWithText("望湖台").performClick()
        tap(compose.onNodeWithText("确认核销"))
        // Only the chosen spot 42 becomes verified; spot 41 stays pending.
        awaitMain("the spot verified") { backend.store.rows("multi_travel_spots").single { it["id"].toString() == "42" }["status"].toString() == "\"verified\"" }
        assertEquals("\"pending\"", backend.store.rows("multi_travel_spots").single { it["id"].toString() == "41" }["status"].toString())
    }
}
