package com.dalnovik.follow.ui.maintab

import com.dalnovik.follow.awaitMain
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import cn.jpush.android.service.JPushMessageReceiver
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.smsLoginToken
import com.dalnovik.follow.ui.maintab.view.MainTabRute
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.dalnovik.follow.voicecall.service.VoiceCallWebSocketService
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The logged-in main page as the start mounts it: the call overlay, the exit dialog and paid-order speech from a push. */
@RunWith(RobolectricTestRunner::class)
class MainTabJobsTest {
    /**
     * An empty compose rule: the test sets the content itself on an activity built by Robolectric.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: BackendStandIn
    private lateinit var model: MainTabViewModel
    /**
     * Kept as a field so the back test can reach its OnBackPressedDispatcher.
     */
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        System.setProperty("app.baseUrl", backend.baseUrl)
        System.setProperty("app.nlsMetaUrl", backend.baseUrl + "/")
        // setUp is not a suspend function, so the login call runs inside runBlocking.
        AppStoreDataSource.saveToken(runBlocking { GlobalContext.get().get<NetWorkRepository>().smsLoginToken(backend) })
        // Account type and user id are stored before the view model is resolved on the next line.
        AppStoreDataSource.saveAccountType("store_user"); AppStoreDataSource.saveUserId("1")
        model = GlobalContext.get().get()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A NavHost with the single "main_tab" destination gives MainTabRute a real NavController
        // to work with.
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "main_tab") { composable("main_tab") { MainTabRute(nav, model) } }
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("app.baseUrl")
        System.clearProperty("app.nlsMetaUrl")
        backend.close()
    }

    /**
     * Substring matching lets a caller wait for part of a longer text, such as the caller's name
     * plus the invitation phrase.
     */
    private fun waitForText(text: String) = awaitMain { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun mountedOverlayStartsTheCallSocketAndShowsAnIncomingCall() {
        var connect: Intent? = null
        // Each poll drains the started-service queue until it finds the intent for
        // VoiceCallWebSocketService. awaitMain repeats this until the overlay has asked for the
        // service.
        awaitMain {
            connect = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == VoiceCallWebSocketService::class.java.name }
            connect != null
        }
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and its start command is run directly.
        Robolectric.buildService(VoiceCallWebSocketService::class.java, connect).create().startCommand(0, 1)
        awaitMain { backend.sockets.push("voice", buildJsonObject { put("code", 100000); put("msg", "ping") }) > 0 }
        // Sends a call request from user 9, "李四", which the overlay shows as an invitation that
        // names the caller.
        backend.sockets.pushVoiceCall("voice_call_request", buildJsonObject { put("channel", "c1"); put("user_id", 9); put("user_name", "李四") })
        waitForText("李四 邀请你进行语音通话")
        compose.onNodeWithText("拒绝").performClick()
        // Rejecting the call has to remove every node that contains the invitation text.
        awaitMain { compose.onAllNodesWithText("邀请你进行语音通话", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun backOnTheFirstTabAsksBeforeLeaving() {
        // The back press runs on the UI thread once compose is idle, while the first tab is
        // showing.
        compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("确定要退出应用吗？")
    }

    @Test
    fun pushedPaidOrderIsSpoken() {
        // The voice-announcement switch is turned on under the account-scoped key before the push
        // arrives.
        MMKVUtils.putBoolean(AppStoreDataSource.accountScopedKey("key_is_open_receive_voice"), true)
        // A JPush message broadcast limited to this app's package. Its extra is JSON of type 1
        // whose "data" field is itself a JSON string holding order_amount 88.00.
        app.sendBroadcast(
            Intent(JPushMessageReceiver.ACTION_MESSAGE).setPackage(app.packageName)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE_ID, "m1")
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, """{"type":1,"data":"{\"order_amount\":\"88.00\"}"}""")
        )
        val tts = GlobalContext.get().get<AliyunNlsTtsManager>()
        // Passes once the TTS manager reports an active engine, which shows that the push led to
        // speech.
        awaitMain { tts.activeEngineKind != null }
    }
}
