/*
 * Keeps at most one OkHttp web socket open for the scenic queue. It sends two subscription frames
 * for a spot, parses each JSON reply and forwards queue refresh actions through the bridge. A new
 * connect closes any current socket and clears the owner before claiming it for the new key. The
 * socket callbacks then act only while both the stored socket reference and the owner key still
 * match. Close and failure callbacks clear that state only for the current socket.
 * observeConnection fetches the token and calls connect only after its collector is subscribed.
 */
package com.dalnovik.follow.ui.scenicqueue.socket

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

class ScenicQueueSocketClient(
    private val bridge: ScenicQueueSocketBridge,
    private val gson: Gson
) {

    private companion object {
        const val TAG = "ScenicQueueSocket"
        const val SCENIC_QUEUE_REFRESH_CODE = 306
        const val SCENIC_QUEUE_CALLED_CODE = 307
    }

    private var webSocket: WebSocket? = null
    private val ownerRegistry = ScenicQueueSocketOwnerRegistry()
    /**
     * Built lazily on the first connect and reused for every later socket.
     */
    private val okHttpClient: OkHttpClient by lazy { createOkHttpClient() }

    fun connect(ownerKey: String, socketToken: String, scenicId: Long, scenicSpotId: Long) {
        require(ownerKey.isNotBlank()) { "ownerKey must not be blank" }
        if (socketToken.isBlank()) {
            WetLog.i(TAG, "connect skipped: socket token is blank")
            return
        }

        // Clears the registry as well as the socket, so a previous owner's callbacks fail
        // isActiveConnection and its later disconnect is ignored.
        disconnectCurrent(reason = "Reconnect before scenic queue socket connect")
        ownerRegistry.claim(ownerKey)

        // The URL is looked up through Koin on every connect, not cached.
        val url = org.koin.mp.KoinPlatform.getKoin().get<com.dalnovik.follow.network.NetworkConfig>().webSocketUrl("/wss")
        WetLog.i(TAG, "connecting to $url, tokenLength=${socketToken.length}, owner=$ownerKey, scenicId=$scenicId, scenicSpotId=$scenicSpotId")
        val request = Request.Builder()
            .url(url)
            .build()

        // The field is assigned only after newWebSocket returns, while the callbacks run on OkHttp
        // threads. Each callback therefore checks the socket by identity before touching shared
        // state.
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // A socket that opens after another connect or disconnect has replaced it is
                // closed without sending any subscription.
                if (!isActiveConnection(webSocket, ownerKey)) {
                    webSocket.close(1000, "Superseded scenic queue socket")
                    return
                }
                val socketPayloads = queueSubscribePayloads(
                    scenicSpotId = scenicSpotId,
                    socketToken = socketToken
                )
                WetLog.i(TAG, "socket opened: httpCode=${response.code}")
                socketPayloads.forEach { payload ->
                    WetLog.i(TAG, "sendSubscribe=${payload.replace(socketToken, "***")}")
                    webSocket.send(payload)
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (!isActiveConnection(webSocket, ownerKey)) {
                    return
                }
                WetLog.i(TAG, "raw message: $text")
                val json = text.trim()
                // Text frames that are not JSON objects, for example a plain word or an array, are
                // dropped before parsing.
                if (!json.startsWith("{")) {
                    WetLog.i(TAG, "ignore non-json socket message: $json")
                    return
                }
                // Parse errors are logged and swallowed, so one bad frame leaves the socket open.
                runCatching { parseSocketMessage(json) }
                    .onFailure { WetLog.i(TAG, "parse message failed: ${it.message}") }
                    .getOrNull()?.let { socketMessage ->
                        val action = socketMessage.data?.action.orEmpty()
                        val code = socketMessage.code
                        val paramsSpot = socketMessage.data?.params?.scenicSpotId
                        val recordId = socketMessage.data?.params?.recordId
                        val operatorUid = socketMessage.data?.params?.operatorUid
                        WetLog.i(TAG, "parsed message: code=$code, action=$action, paramsSpot=$paramsSpot, recordId=$recordId, operatorUid=$operatorUid")
                        // The choice rests only on the action. The numeric code and the params are
                        // only logged here and passed on inside the message.
                        if (ScenicQueueSocketActions.isQueueRefreshAction(action)) {
                            WetLog.i(TAG, "emit refresh message: code=${socketMessage.code}, action=$action")
                            bridge.emitRefresh(socketMessage)
                        } else {
                            WetLog.i(TAG, "ignore message: not scenic queue event")
                        }
                    }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                WetLog.i(TAG, "socket closing: code=$code, reason=$reason")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                WetLog.i(TAG, "socket closed: code=$code, reason=$reason")
                // A superseded socket that closes late leaves the newer connection and its owner
                // alone.
                if (this@ScenicQueueSocketClient.webSocket === webSocket) {
                    this@ScenicQueueSocketClient.webSocket = null
                    // release only clears the owner if this key still holds it.
                    ownerRegistry.release(ownerKey)
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                WetLog.i(TAG, "socket failure: ${t.message}, httpCode=${response?.code}")
                // The failed socket is cancelled to free its resources. State is cleared only if
                // it is still the current one.
                webSocket.cancel()
                if (this@ScenicQueueSocketClient.webSocket === webSocket) {
                    this@ScenicQueueSocketClient.webSocket = null
                    ownerRegistry.release(ownerKey)
                }
            }
        })
    }

    /**
     * Connects [scene] to the queue events of the spot in [params] with a fresh socket token, then
     * hands every queue event (action, params) to [onEvent] until the calling coroutine is
     * cancelled. Without a token the socket stays shut and [onFallbackRefresh] runs once instead,
     * so the page still refreshes. The caller disconnects.
     */
    suspend fun observeConnection(
        scene: String,
        scenicId: Long,
        params: ScenicQueueSocketParams,
        onEvent: (String, ScenicQueueSocketParams?) -> Unit,
        onFallbackRefresh: () -> Unit,
    ) {
        // Takes the first emission of the token flow. A thrown error or missing data yields an
        // empty token, so the fallback refresh runs.
        val repository = org.koin.mp.KoinPlatform.getKoin().get<com.dalnovik.follow.network.repository.NetWorkRepository>()
        val token = runCatching { repository.getSocketToken().first().data?.socketToken }
            .onFailure { WetLog.i(TAG, "socket token request failed: ${it.message}") }
            .getOrNull().orEmpty()
        if (token.isBlank()) {
            onFallbackRefresh()
            return
        }
        // onSubscription calls connect only once the collector is registered, so no message that
        // arrives right after opening is lost to the replay-free flow. collect only ends when the
        // caller is cancelled, and it does not close the socket.
        bridge.refreshMessages
            .onSubscription { connect(scene, token, scenicId, params.scenicSpotId ?: 0L) }
            .collect { message -> onEvent(message.data?.action.orEmpty(), message.data?.params) }
    }

    /**
     * Only the key that holds the registry may close the socket. Example: page A connects, then
     * page B connects. A's disconnect returns early and B's socket stays open.
     */
    fun disconnect(ownerKey: String, reason: String = "Scenic queue page stopped") {
        if (!ownerRegistry.release(ownerKey)) {
            WetLog.d(TAG, "disconnect ignored: owner=$ownerKey, activeOwner=${ownerRegistry.currentOwner()}, reason=$reason")
            return
        }
        WetLog.d(TAG, "disconnect: owner=$ownerKey, reason=$reason")
        val current = webSocket
        webSocket = null
        current?.close(1000, reason)
    }

    /**
     * Closes whatever socket is open, whoever owns it.
     */
    private fun disconnectCurrent(reason: String) {
        val current = webSocket
        webSocket = null
        ownerRegistry.clear()
        current?.close(1000, reason)
    }

    private fun isActiveConnection(webSocket: WebSocket, ownerKey: String): Boolean {
        return this.webSocket === webSocket && ownerRegistry.isOwner(ownerKey)
    }

    /**
     * A read timeout of zero lets an idle socket stay open. The 20 second ping keeps it alive and
     * lets OkHttp fail a connection that stops answering.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
    }

    private fun parseSocketMessage(raw: String): ScenicQueueSocketMessage {
        // Throws when the text is invalid JSON or not an object. The runCatching in onMessage
        // catches it.
        val element = JsonParser.parseString(raw).asJsonObject
        val data = element.get("data")
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            ?.let { gson.fromJson(it, ScenicQueueSocketData::class.java) }

        // A data value that is not an object is logged and parsed as null data.
        if (element.get("data") != null && !element.get("data").isJsonObject) {
            WetLog.i(TAG, "socket data is not object: data=${element.get("data")}")
        }

        return ScenicQueueSocketMessage(
            code = element.get("code")?.asInt ?: 0,
            data = data
        )
    }

    // One subscription for queue updates and one for ticket calls of the given spot, each carrying
    // the socket token.
    private fun queueSubscribePayloads(scenicSpotId: Long, socketToken: String): List<String> {
        // toJson turns the token into a quoted and escaped JSON string. For example, abc becomes
        // "abc" with quotes, so quotes inside a token cannot break the frame.
        val token = gson.toJson(socketToken)
        return listOf(
            """{"type":$SCENIC_QUEUE_REFRESH_CODE,"params":{"scenic_spot_id":$scenicSpotId,"socket_token":$token}}""",
            """{"type":$SCENIC_QUEUE_CALLED_CODE,"params":{"scenic_spot_id":$scenicSpotId,"socket_token":$token}}"""
        )
    }
}
