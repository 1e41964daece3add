package com.dalnovik.follow.ui.scan

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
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
        System.setProperty("app.baseUrl", backend.baseUrl)
        MMKVUtils.putBoolean("key_privacy_policy_agreed", true)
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

    private fun awaitText(text: String) = awaitMain(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** MainActivity, logged in by SMS on its login page as [mobile], on the main tab. */
    private fun logIn(mobile: String = "13800000001") {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText(app.getString(R.string.login_by_code)).performClick()
        awaitText("获取验证码")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(mobile)
        compose.onNodeWithText("获取验证码").performClick()
        awaitMain("the SMS code") { backend.smsCode(mobile) != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(backend.smsCode(mobile)!!)
        compose.onNodeWithContentDescription("check").performClick()
        compose.onNodeWithText(app.getString(R.string.login)).performClick()
        awaitText("首页")
    }

    /** Puts a QR code of [text] before the camera. */
    private fun showCode(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        BackCameraStandIn.picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
            for (y in 0 until 400) for (x in 0 until 400) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun mainTabScanChecksInAnOrder() {
        logIn()
        showCode("""{"method":"order_verify","order_number":"SO20261201001","user_id":501,"time":1765500000}""")
        compose.onNodeWithContentDescription("扫一扫").performClick()
        awaitText("核销成功")
        assertEquals("30", backend.store.rows("orders").first()["order_status"].toString())
    }
}
