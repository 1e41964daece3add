package com.dalnovik.follow.ui.invite

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import com.dalnovik.follow.R
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.startBackendForMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 注册邀请 → 分享到微信 from MainActivity: the invite link goes to WeChat, or the page asks for WeChat when it is absent. */
@RunWith(RobolectricTestRunner::class)
class InviteShareTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = startBackendForMainActivity()
    }

    @After
    fun tearDown() {
        System.clearProperty("app.baseUrl")
        backend.close()
    }

    private fun tap(text: String) {
        awaitMain(text) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
        Thread.sleep(600)
    }

    /** Logs in by SMS on the login page, opens 注册邀请 from the home page and taps 分享到微信. */
    private fun shareTheInvite() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(context.getString(R.string.login_by_code))
        awaitMain("the SMS page") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13800000001")
        tap("获取验证码")
        awaitMain("the SMS code") { backend.smsCode("13800000001") != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(backend.smsCode("13800000001")!!)
        compose.onNodeWithContentDescription("check").performClick()
        tap(context.getString(R.string.login))
        tap("注册邀请")
        tap("分享到微信")
    }

    private fun awaitToast(text: String) = awaitMain("the toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun theInviteLinkGoesToWeChat() {
        shadowOf(context.packageManager).installPackage(
            PackageInfo().apply { packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" } }
        )
        shareTheInvite()
        awaitToast("已打开微信，请在微信内完成分享")
        val sent = generateSequence { shadowOf(context).nextStartedActivity }.first { it.`package` == "com.tencent.mm" }
        assertEquals("https://invite.invalid/r/LX8K2Q", sent.getStringExtra("webpageUrl"))
        assertEquals("随心瞰商家版", sent.getStringExtra("title"))
    }

    @Test
    fun withoutWeChatThePageAsksForIt() {
        shareTheInvite()
        awaitToast("请先安装微信")
    }
}
