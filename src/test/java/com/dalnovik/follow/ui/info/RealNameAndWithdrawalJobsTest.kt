package com.dalnovik.follow.ui.info

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.json
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.utils.SystemMediaPickerFragment
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Real-name audit status, bank card settings and withdrawal, from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RealNameAndWithdrawalJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Built on the compose rule; it owns the backend that every test here uses.
     */
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<App>()
    private val backend = app.backend

    @Before
    fun setUp() {
        signInOn(backend)
    }

    /** The user's real-name record in the given audit status. */
    private fun realName(status: Int, statusText: String, rejectReason: String? = null) = JsonObject(
        mapOf(
            "id" to 1, "user_id" to 1, "real_name" to "林晓", "id_card_no" to "11010119900101123X", "verified" to (status == 2),
            "start_date" to "2020-01-01", "end_date" to null, "is_long_valid" to true, "front_url" to "${backend.baseUrl}/f.jpg",
            "back_url" to "${backend.baseUrl}/b.jpg", "created_at" to "2026-12-01 10:00:00", "audit_status" to status,
            "audit_status_text" to statusText, "audit_at" to null, "auditor_id" to null, "auditor" to null, "reject_reason" to rejectReason,
        ).mapValues { json(it.value) }
    )

    /** Starts MainActivity with the user's real-name record in [status] and opens the Me tab, showing [badge]. */
    private fun openMeWithRealName(status: Int, statusText: String, badge: String): FragmentActivity {
        // The record is added before the activity starts, so the Me tab shows its badge on the
        // first load.
        backend.store.rows("real_names") += realName(status, statusText)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { app.tap("我的"); app.awaitText(badge) }
    }

    @Test
    fun realNameAuditShowsThePendingAndTheRejectedRecord() {
        val activity = openMeWithRealName(1, "审核中", badge = "审核中")
        app.tap("认证状态")
        app.awaitText("审核状态")
        app.awaitText("11010119900101123X")
        // The record is replaced only after loading has finished, so the details above belong to
        // the pending record.
        awaitMain("the loading scrim gone") { !GlobalLoadingManager.ownership.active }

        backend.store.rows("real_names")[0] = realName(3, "审核不通过", "证件照片模糊")
        // Going back to Me loads the record again, which now shows the rejection.
        activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("审核不通过")
        app.tap("认证状态")
        app.awaitText("证件照片模糊")
        app.awaitText("11010119900101123X")
        // The rejected record is corrected for resubmission; the dashes typed in the ID number are dropped.
        compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("110101-19900101-456x")
        // The dashes are removed and the lower-case x is shown upper-case.
        app.awaitText("11010119900101456X")
        app.tap("下一步")
        app.awaitText("确认提交")
    }

    /** Picks [photo] in the system picker the page opened. */
    private fun pick(activity: FragmentActivity, photo: File) {
        (activity.supportFragmentManager.findFragmentByTag("system_media_picker") as SystemMediaPickerFragment).openPicker()
        // openPicker starts an activity for a result; that intent is answered with RESULT_OK and
        // the file's Uri, as if the user had picked it.
        shadowOf(activity).let { it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
    }

    /** Asks for a code on the page and types the one sent into the field at [field]. */
    private fun typeSentCode(field: Int) {
        // The earlier code is kept so that the newly sent one can be told apart.
        val before = backend.smsCode(MOBILE)
        app.tap("获取验证码")
        awaitMain("the code sent") { backend.smsCode(MOBILE) != before }
        compose.onAllNodes(hasSetTextAction())[field].performTextInput(backend.smsCode(MOBILE)!!)
    }

    @Test
    fun bankCardWithBothPhotosIsSaved() {
        val activity = openMeWithRealName(2, "已通过", badge = "已实名认证")
        app.tap("提现设置")
        app.awaitText("银行卡正面")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("林晓")
        // A decodable 4 by 3 PNG written to the cache directory.
        val photo = File(context.cacheDir, "card.png").apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Each upload removes one 点击上传图片 placeholder, so the loop waits for one left, then none,
        // always tapping the first that remains.
        for (left in listOf(1, 0)) {
            compose.onAllNodesWithText("点击上传图片")[0].performScrollTo().performClick()
            pick(activity, photo)
            awaitMain("a photo uploaded") { compose.onAllNodesWithText("点击上传图片").fetchSemanticsNodes().size == left }
        }
        // The spaces typed in the card number are dropped.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("6222 0202 0011 2233")
        app.awaitText("6222020200112233")
        compose.onNodeWithContentDescription("check").performClick()
        app.tap("下一步")
        // Bank, province and city are each chosen from a list opened by tapping its prompt.
        app.tap("请选择银行"); app.tap("中国工商银行")
        app.tap("请选择省份"); app.tap("浙江省")
        app.tap("请选择城市"); app.tap("杭州市")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("西湖支行")
        // On this second step the code field is at index 1, after the branch name at 0.
        typeSentCode(1)
        app.tap("确认提交")
        awaitMain("the card saved") { backend.store.rows("bank_cards").isNotEmpty() }
        // single also fails if more than one card was stored.
        val card = backend.store.rows("bank_cards").single()
        assertEquals("6222020200112233", card["card_number"]!!.jsonPrimitive.content)
        for (side in listOf("front_url", "back_url")) assertTrue(card[side]!!.jsonPrimitive.content.startsWith(backend.baseUrl))
    }

    @Test
    fun withdrawalOfAHundredIsFiledOnTheCard() {
        // A verified real name and a bound card are seeded before the wallet is opened.
        backend.store.rows("real_names") += realName(2, "已通过")
        backend.store.rows("bank_cards") += JsonObject(
            mapOf("id" to 1, "user_id" to 1, "real_name" to "林晓", "bank_name" to "中国工商银行", "card_number" to "6222020200112233", "audit_status" to 2)
                .mapValues { json(it.value) }
        )
        compose.openFromHome("wallet")
        app.tap("提现")
        app.awaitText("立即提现")
        // A lone decimal point is no amount: the page refuses it.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(".")
        typeSentCode(1)
        app.tap("立即提现")
        // The refusal is shown only as a toast, which is what the wait checks.
        awaitMain("the refusal") { ShadowToast.getTextOfLatestToast() == "请输入有效的金额" }
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        // Only the amount is cleared and typed again; the code entered earlier stays in its field.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("100")
        app.tap("立即提现")
        awaitMain("the withdrawal filed") { ShadowToast.getTextOfLatestToast() == "已提交申请" }
        // Back on the wallet: the record under review and the balance less the amount.
        app.awaitText("-100.00")
        app.awaitText("审核中")
        app.awaitText("700.00")
    }

    private companion object {
        const val MOBILE = "13800000001"
    }
}
