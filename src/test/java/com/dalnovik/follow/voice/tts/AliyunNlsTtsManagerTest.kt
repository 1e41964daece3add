package com.dalnovik.follow.voice.tts

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.utils.MMKVUtils
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Queue call-outs: the spoken number, the repeating call loop and the engine the offline preference picks. */
@RunWith(RobolectricTestRunner::class)
class AliyunNlsTtsManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStandIn
    private val scope = CoroutineScope(Dispatchers.IO)
    private lateinit var manager: AliyunNlsTtsManager

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        System.setProperty("app.nlsMetaUrl", backend.baseUrl + "/")
        val repository = backend.repository()
        repository.smsLogin(backend)
        manager = AliyunNlsTtsManager(context, repository, AppStoreDataSource, scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        System.clearProperty("app.nlsMetaUrl")
        backend.close()
    }

    @Test
    fun queueNumberIsSpokenLetterFirstWithHao() {
        // Traced: " a12号 " is trimmed, its letter is upper-cased and set off by a full-width
        // comma, and 号 ends it once; "VIP" gets no comma, and a blank number gives only 请.
        assertEquals("A，12号", formatScenicQueueNoForTts(" a12号 "))
        assertEquals("12号", formatScenicQueueNoForTts("12"))
        assertEquals("VIP号", formatScenicQueueNoForTts("VIP"))
        assertEquals("号", formatScenicQueueNoForTts("号"))
        assertEquals("请", formatScenicQueueNoForTts(" "))
    }

    @Test
    fun callLoopRepeatsUntilStoppedAndPreferencePicksTheEngine() {
        manager.startQueueCallLoop("a12")
        // each call that ends schedules the next one a second later
        awaitMain("the first call to end") { manager.pendingCallLoopContinuation != null }
        // With the preference untouched, the loop's calls use the offline engine.
        assertEquals(AliyunNlsTtsManager.ActiveEngineKind.OFFLINE, manager.activeEngineKind)
        val first = manager.pendingCallLoopContinuation
        // the ended call's callback sets the continuation before it posts it: the clock moves on until the repeat has run
        awaitMain("the call to repeat") {
            // The === check compares identity, so only a continuation other than the first proves
            // that a second call ended and scheduled its own.
            manager.pendingCallLoopContinuation.let { if (it === first) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); it != null && it !== first }
        }

        manager.stopQueueCallLoop()
        // Two seconds outlasts the one-second delay, so a repeat posted before the stop would have
        // run and set the continuation again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(manager.pendingCallLoopContinuation)
        assertNull(manager.callLoopQueueNo)

        // with the offline preference off, queue speech goes online
        MMKVUtils.putBoolean(AppStoreDataSource.scenicQueueOfflineTtsKey(), false)
        // runBlocking waits out the suspending call, which has to answer true.
        assertTrue(runBlocking { manager.speakPlainTextOnceAwait("请A1 到等候区域，准备拍摄。") })
        assertEquals(AliyunNlsTtsManager.ActiveEngineKind.ONLINE, manager.activeEngineKind)
        assertNotNull(manager.nlsToken)
    }
}
