package com.dalnovik.follow.voicecall

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import com.dalnovik.follow.networkConfig
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.voicecall.agora.VoiceCallAgoraManager
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.model.VoiceCallState
import com.dalnovik.follow.voicecall.service.VoiceCallNotificationHelper
import com.dalnovik.follow.voicecall.service.VoiceCallWebSocketService
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.viewmodel.VoiceCallViewModel
import java.io.File
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.internal.ws.RealWebSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An incoming call over the service's socket to the backend stand-in, answered, refused or hung up in the view model. */
@RunWith(RobolectricTestRunner::class)
class VoiceCallFlowTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStandIn
    /**
     * Unconfined lets the collector below run in the emitting thread, so a message is already in
     * `sent` when the action that sent it returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val bridge = VoiceCallSocketBridge()
    private val holder = VoiceCallPendingCallHolder()
    /**
     * The list is synchronized because messages may be added from a thread other than the test's.
     */
    private val sent = Collections.synchronizedList(mutableListOf<String>())
    private val agora = VoiceCallAgoraManager(context)
    private lateinit var viewModel: VoiceCallViewModel

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val config = backend.networkConfig()
        val repository = config.repository()
        val notifications = VoiceCallNotificationHelper(context)
        // These single instances are the same ones the view model gets below, so the service and
        // the view model share one bridge, holder and notification helper.
        loadKoinModules(module {
            single { config }; single { bridge }; single { holder }; single { notifications }
        })
        repository.smsLogin(backend)
        val appState = appState(repository, context, scope)
        viewModel = VoiceCallViewModel(
            AppNavigator(), appState, repository, AppStoreDataSource, bridge, agora,
            holder, notifications, OemPermissionHelper(context), context
        )
        scope.launch { bridge.outgoingMessages.collect { sent += it } }
    }

    @After
    fun tearDown() {
        scope.cancel()
        // stopKoin drops the modules loaded in setUp, so the next test registers its own
        // instances.
        stopKoin()
        backend.close()
    }

    private fun ring(channel: String) {
        backend.sockets.pushVoiceCall("voice_call_request", buildJsonObject {
            put("channel", channel); put("user_id", 9); put("user_name", "李四")
        })
        // This returns only once the view model shows the call as incoming, so callers can act on
        // it at once.
        awaitMain("the incoming call") { viewModel.uiState.value.state == VoiceCallState.INCOMING }
    }

    /**
     * This is the incoming call's notification as the shadow NotificationManager holds it under id
     * 1003, and it is null once cancelled.
     */
    private fun incomingNotification() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1003)

    @Test
    fun incomingCallIsRefusedAnsweredAndHungUp() {
        viewModel.startSocketConnection()
        val connect = waitForService()
        // Building the service from the intent the view model started keeps whatever extras that
        // intent carries.
        val service = Robolectric.buildService(VoiceCallWebSocketService::class.java, connect).create().startCommand(0, 1).get()
        awaitMain("the service to listen") {
            // push answers with a count, and a count above zero means the service's socket now
            // receives the `voice` subscription.
            backend.sockets.push("voice", buildJsonObject { put("code", 100000); put("msg", "ping") }) > 0
        }

        ring("call-7")
        assertEquals("李四", viewModel.uiState.value.callerName)
        assertNotNull(incomingNotification())
        viewModel.rejectCall()
        assertEquals(VoiceCallState.IDLE, viewModel.uiState.value.state)
        assertNull(incomingNotification())
        // The message text is passed to assertTrue so that a failure shows what was last sent.
        assertTrue(sent.last(), sent.last().contains("voice_call_reject") && sent.last().contains("call-7"))

        // the caller gives up before an answer
        ring("call-8")
        backend.sockets.pushVoiceCall("voice_call_cancel", buildJsonObject { put("channel", "call-8") })
        awaitMain("the cancel") { viewModel.uiState.value.state == VoiceCallState.IDLE }
        // The cancel also clears the holder's pending call, not only the screen state.
        assertNull(holder.getPending())

        // The refused channel can ring again, so a refusal leaves nothing behind that blocks it.
        ring("call-7")
        viewModel.proceedAccept()
        assertTrue(sent.last().contains("voice_call_accept"))
        // the backend's Agora parameters join the channel; the call then counts its seconds
        awaitMain("the call to connect") { viewModel.uiState.value.state == VoiceCallState.CONNECTED }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two idle seconds on the main looper give a duration of 2, one tick per second.
        assertEquals(2, viewModel.uiState.value.callDurationSeconds)
        viewModel.hangUp()
        assertTrue(sent.last().contains("voice_call_end"))
        assertEquals(VoiceCallState.IDLE, viewModel.uiState.value.state)
        service.onDestroy()
        awaitMain("the socket to close") { backend.sockets.push("voice", buildJsonObject { put("code", 100000) }) == 0 }
    }

    @Test
    fun aSecondCallWaitsAndTheCallersEndLeavesTheChannel() {
        viewModel.startSocketConnection()
        Robolectric.buildService(VoiceCallWebSocketService::class.java, waitForService()).create().startCommand(0, 1)
        awaitMain("the service to listen") { backend.sockets.push("voice", buildJsonObject { put("code", 100000) }) > 0 }
        ring("call-7")
        viewModel.proceedAccept()
        awaitMain("the call to connect") { viewModel.uiState.value.state == VoiceCallState.CONNECTED }
        // another caller rings during the call; then the first caller hangs up
        backend.sockets.pushVoiceCall("voice_call_request", buildJsonObject { put("channel", "call-9"); put("user_name", "王五") })
        backend.sockets.pushVoiceCall("voice_call_end", buildJsonObject { put("channel", "call-7") })
        // The end of call-7 has to end the call even though call-9 rang in the meantime.
        awaitMain("the end of call-7", 5_000) { viewModel.uiState.value.state == VoiceCallState.IDLE }
        // A null rtcEngine shows the Agora channel was left and that call-9 did not start one.
        assertNull(agora.rtcEngine)
    }

    /** The network drops: the service opens its socket again and still hears calls. */
    @Test
    fun aDroppedSocketIsOpenedAgain() {
        viewModel.startSocketConnection()
        val service = Robolectric.buildService(VoiceCallWebSocketService::class.java, waitForService()).create().startCommand(0, 1).get()
        fun listeners() = backend.sockets.push("voice", buildJsonObject { put("code", 100000) })
        awaitMain("the service to listen") { listeners() > 0 }
        // Reflection reaches the service's private webSocket, and OkHttp's failWebSocket then
        // fails it the way a dropped network would.
        val socket = VoiceCallWebSocketService::class.java.getDeclaredField("webSocket").apply { isAccessible = true }.get(service)
        (socket as RealWebSocket).failWebSocket(java.io.IOException("network down"), null)
        awaitMain("the dropped socket to close") { listeners() == 0 }
        // Each poll moves the main looper's clock on by a second, so a reconnect scheduled after a
        // delay gets its turn.
        awaitMain("the socket to open again") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); listeners() > 0 }
        service.onDestroy()
    }

    private fun waitForService(): android.content.Intent {
        var intent: android.content.Intent? = null
        // This loops until a started service appears, and because nextStartedService removes what
        // it returns, each call sees a new entry.
        awaitMain("the socket token") { intent = shadowOf(context as android.app.Application).nextStartedService; intent != null }
        return intent!!
    }
}
