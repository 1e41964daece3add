/*
 * Drives MsgViewModel against a BackendStandIn started from the seed file and signed in by SMS
 * before each test. setUp builds the repository, logs it in and derives an AppState on an
 * unconfined scope, and the view model shares that AppState's unread manager. Each test feeds one
 * action into the model. It then polls through waitFor, checking the navigator's channel, the
 * model's uiState or a fresh server list. tearDown closes the backend after every test.
 */
package com.dalnovik.follow.ui.msg

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import com.dalnovik.follow.network.model.entity.MsgState
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.ui.msg.view.refreshOnFirstResume
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message centre through its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MsgFlowTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The lateinit fields are rebuilt in setUp for every test, so no state carries from one test
     * to the next.
     */
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState
    private lateinit var unread: MessageUnreadManager

    @Before
    fun setUp() {
        // MMKV has to be initialised before any storage read, so this runs before login saves
        // anything.
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        repository.smsLogin(backend)
        // Dispatchers.Unconfined runs each launched coroutine on the calling thread until its
        // first suspension, and this scope is never cancelled.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        appState = appState(repository, context, scope)
        // Taken from appState so that the view model and the app state update one and the same
        // unread manager.
        unread = appState.messageUnreadManager
    }

    @After
    fun tearDown() = backend.close()

    // The clock moves on too, so Compose's frames run as well as posted work.
    private fun waitFor(what: String, done: () -> Boolean) = awaitMain(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    @Test
    fun openingAnUnreadMessageMarksItReadAndOpensItsDetail() {
        val navigator = AppNavigator()
        val model = MsgViewModel(navigator, appState, repository, unread)
        // Reads the first page of 20 from the server and picks its first unread item; first { }
        // throws and fails the test if that page holds none.
        val message = runBlocking { repository.getMessages(0, 20).first().data!!.items.first { !it.is_read } }
        model.msgItemAction(message)
        var event: NavigationEvent? = null
        // tryReceive never blocks and getOrNull gives null on an empty channel, so the loop keeps
        // polling; the received event is consumed, so it is kept in event.
        waitFor("detail page") { event = navigator.navigationEventChannel.tryReceive().getOrNull(); event != null }
        assertEquals(
            "msg/msg_detail?title=%E8%AE%A2%E5%8D%95%E6%B6%88%E6%81%AF&Content=%E8%AE%A2%E5%8D%95%20SO20261201001%20%E5%B7%B2%E6%94%AF%E4%BB%98" +
                "&time=2026-12-01%2010%3A13%3A05&type=1&id=1&aiRetouchBatchId=0",
            (event as NavigationEvent.NavigateTo).route,
        )
        // Reaching the navigation event implies the read state is already set, so it is checked
        // without another wait.
        assertEquals(MsgState.MessageReadSuccess, model.uiState.value)
        // The server's copy is polled until every item on the first page reports is_read.
        waitFor("server marks it read") { runBlocking { repository.getMessages(0, 20).first().data!!.items.all { it.is_read } } }
        model.markAllMessagesAsRead()
        waitFor("all read") { model.uiState.value == MsgState.AllMessagesReadSuccess }
    }

    /** The message page's first resume refreshes the list and the unread count; the flag then stops later resumes. */
    @Test
    fun messagePageRefreshesOnFirstResume() {
        val model = MsgViewModel(AppNavigator(), appState, repository, unread)
        val firstResume = mutableStateOf(true)
        // The lifecycle state is a plain mutableStateOf set to RESUMED, so no lifecycle owner is
        // needed; the call runs inside runBlocking.
        runBlocking { refreshOnFirstResume(model, mutableStateOf(Lifecycle.State.RESUMED), firstResume) }
        waitFor("unread count") { unread.unreadCount.value > 0 }
        assertEquals(false, firstResume.value)
    }
}
