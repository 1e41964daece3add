/*
 * Runs ScenicQueueSocketClient.observeConnection under the key "queue_page" for scenic 7 and spot
 * 31. The network config and repository are registered in Koin before the client is built, and
 * stopKoin removes them after each test. The first test pushes a code-307 frame through
 * BackendStandIn's sockets and awaits the onEvent callback. The second test points the config's
 * baseUrl at a MockWebServer that upgrades to a WebSocket and records each text frame, then
 * compares the socket_token in the first two frames with the tokens the backend issued.
 */
package com.dalnovik.follow.ui.scenicqueue

import com.dalnovik.follow.repository
import com.dalnovik.follow.networkConfig
import com.dalnovik.follow.smsLoginToken
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketActions
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketParams
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScenicQueueSocketTest {

    /** The queue page's socket (Q4): a ticket called at the spot reaches the page with its record. */
    @Test
    fun calledTicketAtTheSpotReachesThePage() = runBlocking {
        MMKV.initialize(ApplicationProvider.getApplicationContext<Context>())
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // The token starts empty. The config's lambda reads this var each time it runs, so the
        // value assigned after login is the one it sees.
        var token = ""
        val config = backend.networkConfig { token }
        val repository = config.repository()
        loadKoinModules(module { single { config }; single { repository } })
        val client = ScenicQueueSocketClient(ScenicQueueSocketBridge(), Gson())
        try {
            token = repository.smsLoginToken(backend)
            // A CompletableDeferred completes only once, so only the first event and its params
            // are kept; complete returns false for any later call.
            val called = CompletableDeferred<Pair<String, ScenicQueueSocketParams?>>()
            // observeConnection runs in its own job on Dispatchers.IO, so the runBlocking body can
            // go on to push the frame. The job is cancelled once the asserts pass.
            val job = launch(Dispatchers.IO) {
                client.observeConnection("queue_page", 7L, ScenicQueueSocketParams(scenicSpotId = 31L),
                    onEvent = { event, params -> called.complete(event to params) }, onFallbackRefresh = {})
            }
            val frame = Json.parseToJsonElement(
                """{"code":307,"data":{"action":"${ScenicQueueSocketActions.TICKET_CALLED}","params":{"scenic_spot_id":31,"record_id":5,"operator_uid":9}}}"""
            ) as JsonObject
            // Pushing to "307:31" is retried every 100 ms while push returns 0, and withTimeout
            // fails the test after 10 seconds.
            withTimeout(10_000) { while (backend.sockets.push("307:31", frame) == 0) delay(100) }
            val (event, params) = withTimeout(10_000) { called.await() }
            assertEquals(ScenicQueueSocketActions.TICKET_CALLED, event)
            // record_id 5 and operator_uid 9 in the frame's params come through as recordId and
            // operatorUid.
            assertEquals(5L, params?.recordId)
            assertEquals(9L, params?.operatorUid)
            job.cancel()
            // Disconnects with the same key passed to observeConnection.
            client.disconnect("queue_page")
        } finally {
            stopKoin()
            backend.close()
        }
    }

    /** The subscriptions the queue page's socket sends carry the socket token it fetched. */
    @Test
    fun subscriptionsCarryTheFetchedSocketToken() = runBlocking {
        MMKV.initialize(ApplicationProvider.getApplicationContext<Context>())
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val frames = LinkedBlockingQueue<String>()
        // The server has exactly one WebSocket upgrade queued, which is enough for one connection.
        // onMessage records every text frame, and onClosing answers a close with the same code.
        val socketServer = MockWebServer().apply {
            enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { frames += text }
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
            }))
            start()
        }
        var token = ""
        val config = backend.networkConfig { token }
        val repository = config.repository()
        // Tokens come from the backend stand-in; the socket opens on a server that records its frames.
        loadKoinModules(module { single { config.copy(baseUrl = socketServer.url("/").toString().trimEnd('/')) }; single { repository } })
        val client = ScenicQueueSocketClient(ScenicQueueSocketBridge(), Gson())
        try {
            token = repository.smsLoginToken(backend)
            val job = launch(Dispatchers.IO) {
                client.observeConnection("queue_page", 7L, ScenicQueueSocketParams(scenicSpotId = 31L), onEvent = { _, _ -> }, onFallbackRefresh = {})
            }
            // Takes the "params" object of the first two frames, waiting up to 10 seconds for
            // each. A timeout makes poll return null, and the !! then fails the test.
            val sent = List(2) { (Json.parseToJsonElement(frames.poll(10, TimeUnit.SECONDS)!!) as JsonObject)["params"] as JsonObject }
            // JsonPrimitive.toString keeps the quotes around a string, hence trim('"'). The
            // distinct tokens must equal the backend's list: for example, two frames with the same
            // token against one issued token gives a one-element list on each side.
            assertEquals(backend.sockets.socketTokens.toList(), sent.map { it["socket_token"].toString().trim('"') }.distinct())
            job.cancel()
            client.disconnect("queue_page")
        } finally {
            stopKoin()
            socketServer.shutdown()
            backend.close()
        }
    }
}
