package com.dalnovik.follow.ui.invite

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitToast
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 注册邀请 → 分享到微信 from MainActivity: the invite link goes to WeChat, or the page asks for WeChat when it is absent. */
@RunWith(RobolectricTestRunner::class)
class InviteShareTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Logs in by SMS on the login page, opens 注册邀请 from the home page and taps 分享到微信. */
    private fun shareTheInvite() {
        app.start().tap("注册邀请")
        app.tap("分享到微信")
    }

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
