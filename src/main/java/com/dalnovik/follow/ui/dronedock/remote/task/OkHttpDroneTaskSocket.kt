/*
 * Streams the raw text frames of one task's websocket feed as a cold Flow. Each collection opens a
 * new socket on a shared OkHttp client and waits for the server's ready frame before sending a
 * single subscribe message. It then forwards every text frame to the collector. The listener
 * callbacks and the awaitClose block share the subscription flags and a finish reason, so the
 * teardown can report why collection ended and send an unsubscribe only when a subscribe was
 * attempted. Every step is reported as a named diagnostics event, and the traffic itself is
 * printed through log.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import okhttp3.Request
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Diagnostics are optional; when null, trace does nothing and only log output remains.
 */
internal class OkHttpDroneTaskSocket(
    private val diagnostics: DroneTaskDiagnostics? = null,
) : DroneTaskSocket {
    /** Sink for logged socket traffic. */
    private val output: (String) -> Unit = { line -> println(line) }

    /**
     * Nothing connects until the flow is collected, and each collection opens its own socket with
     * a fresh connection id. A collector sees either the text frames as they arrive, or an
     * IllegalStateException or the transport's own Throwable once the socket ends.
     */
    override suspend fun messages(
        taskId: Int,
        ticket: String,
    ): Flow<String> = callbackFlow {
        // Listener callbacks set this on OkHttp's threads and awaitClose reads it, hence the
        // atomic. If no callback sets it before teardown, teardown reports the default, meaning
        // the collector stopped first.
        val finishReason = AtomicReference("collector_cancelled")
        // Tags every trace from this collection so that events from overlapping connections for
        // the same task can be told apart.
        val connectionId = UUID.randomUUID().toString()
        trace(taskId, connectionId, "websocket.connecting")
        val request = Request.Builder().apply {
            // The URL is looked up from Koin on each collection, so the flow fails at collection
            // time if no NetworkConfig is registered.
            url(org.koin.mp.KoinPlatform.getKoin().get<com.dalnovik.follow.network.NetworkConfig>().webSocketUrl("/wss"))
        }.build()
        // Set on the first ready frame, before the send result is known. This makes later ready
        // frames ignored and makes teardown send a cancel even if the subscribe send failed.
        var subscribed = false
        // Only true once the subscribe message was accepted into OkHttp's send queue, and only
        // reported in the final trace.
        var subscriptionSendSucceeded = false
        val listener = object : WebSocketListener() {
            override fun onOpen(
                webSocket: WebSocket,
                response: Response,
            ) {
                trace(
                    taskId,
                    connectionId,
                    "websocket.opened",
                    buildJsonObject {
                        put("http_status", response.code)
                        put("waiting_for_welcome", true)
                    },
                )
            }

            override fun onMessage(
                webSocket: WebSocket,
                text: String,
            ) {
                // Frames that are not valid JSON are kept as a JSON string, so logging and tracing
                // never fail on odd input.
                val response = runCatching {
                    Json.parseToJsonElement(text)
                }.getOrElse {
                    JsonPrimitive(text)
                }
                log(
                    buildJsonObject {
                        put("", taskId)
                    },
                    response,
                )
                trace(
                    taskId,
                    connectionId,
                    "websocket.frame_received",
                    buildJsonObject {
                        put("frame_type", "text")
                        // Counts UTF-8 bytes, not characters: the text "é" gives 1 character but 2
                        // bytes.
                        put("byte_count", text.toByteArray(Charsets.UTF_8).size)
                        // Only an object frame contributes its code, and only an object under data
                        // contributes the listed keys. Keys that are missing are left out rather
                        // than written as null.
                        val data = response as? JsonObject
                        data?.get("code")?.let { put("code", it) }
                        val payload = data?.get("data") as? JsonObject
                        listOf("type", "", "subscribed", "order_flight_task_id").forEach { key ->
                            payload?.get(key)?.let { put(key, it) }
                        }
                    },
                )
                // The match ignores surrounding whitespace, so " Opened\n" counts as the ready
                // frame. Only the first one triggers a subscribe.
                if (text.trim() == SERVER_READY_FRAME && !subscribed) {
                    trace(taskId, connectionId, "websocket.welcome_received")
                    subscribed = true
                    val subscribeJson = buildJsonObject {
                        put("type", SUBSCRIBE_TYPE)
                        putJsonObject("params") {
                            put("", taskId)
                            put("socket_token", ticket)
                        }
                    }.toString()
                    // OkHttp returns false when the socket is already closing or failed, or its
                    // outgoing queue is full; the message is only queued, not yet delivered.
                    val sendAccepted = webSocket.send(subscribeJson)
                    if (!sendAccepted) {
                        finishReason.set("subscribe_send_failed")
                        trace(
                            taskId,
                            connectionId,
                            "websocket.send_failed",
                            buildJsonObject {
                                put("type", SUBSCRIBE_TYPE)
                                put("reason", "send_returned_false")
                            },
                        )
                        // Ends the flow with an error; the awaitClose block then runs and still
                        // sends a cancel, because subscribed is already true.
                        close(IllegalStateException("任务订阅发送失败"))
                        return
                    }
                    // Logged without its socket ticket, which is a credential.
                    log(
                        buildJsonObject {
                            put("type", SUBSCRIBE_TYPE)
                            putJsonObject("params") { put("", taskId) }
                        },
                        null,
                    )
                    subscriptionSendSucceeded = true
                    trace(
                        taskId,
                        connectionId,
                        "websocket.subscription_sent",
                        buildJsonObject { put("type", SUBSCRIBE_TYPE) },
                    )
                } else if (text.trim() == SERVER_READY_FRAME) {
                    trace(
                        taskId,
                        connectionId,
                        "websocket.welcome_ignored",
                        buildJsonObject { put("reason", "subscription_already_sent") },
                    )
                }
                // The ready frame itself is forwarded too, so collectors receive every text frame,
                // including "Opened". trySend does not suspend the OkHttp thread.
                trySend(text)
            }

            // Binary frames are traced and then dropped; they never reach the collector.
            override fun onMessage(
                webSocket: WebSocket,
                bytes: ByteString,
            ) {
                trace(
                    taskId,
                    connectionId,
                    "websocket.frame_received",
                    buildJsonObject {
                        put("frame_type", "binary")
                        put("byte_count", bytes.size)
                        put("handled", false)
                    },
                )
            }

            override fun onClosing(
                webSocket: WebSocket,
                code: Int,
                reason: String,
            ) {
                finishReason.set("remote_closing")
                trace(
                    taskId,
                    connectionId,
                    "websocket.closing",
                    buildJsonObject {
                        put("code", code)
                        put("reason", reason)
                    },
                )
                // Answers the peer's close handshake with the same code and reason before the flow
                // is ended.
                webSocket.close(code, reason)
                close(IllegalStateException("任务连接已断开"))
            }

            override fun onClosed(
                webSocket: WebSocket,
                code: Int,
                reason: String,
            ) {
                // Overwrites any earlier reason such as remote_closing, so the final trace shows
                // the last callback that ran.
                finishReason.set("transport_closed")
                trace(
                    taskId,
                    connectionId,
                    "websocket.closed",
                    buildJsonObject {
                        put("code", code)
                        put("reason", reason)
                    },
                )
                close(IllegalStateException("任务连接已断开"))
            }

            override fun onFailure(
                webSocket: WebSocket,
                t: Throwable,
                response: Response?,
            ) {
                finishReason.set("transport_failure")
                trace(
                    taskId,
                    connectionId,
                    "websocket.failed",
                    buildJsonObject {
                        put("error_type", t.javaClass.simpleName)
                        put("reason", t.message.orEmpty())
                        response?.let { put("http_status", it.code) }
                    },
                )
                log(
                    buildJsonObject {
                        put("", taskId)
                    },
                    buildJsonObject {
                        put("local_error", t.message.orEmpty())
                    },
                )
                // Ends the flow with the transport's own exception rather than a wrapper.
                close(t)
            }
        }
        // Connecting is asynchronous; this returns at once and all further progress arrives
        // through the listener.
        val socket = client.newWebSocket(request, listener)
        // Runs once, whether the collector cancelled or a callback closed the channel, so it must
        // tolerate a socket that is already closed or failed.
        awaitClose {
            trace(
                taskId,
                connectionId,
                "websocket.collection_finished",
                buildJsonObject {
                    put("subscription_sent", subscriptionSendSucceeded)
                    put("reason", finishReason.get())
                },
            )
            if (subscribed) {
                val cancelJson = buildJsonObject {
                    put("type", CANCEL_TYPE)
                    putJsonObject("params") {
                        put("", taskId)
                    }
                }
                // On a socket that is already closed or failed this returns false, and that case
                // is traced as send_failed instead of logged.
                val accepted = socket.send(cancelJson.toString())
                if (accepted) {
                    log(cancelJson, null)
                }
                trace(
                    taskId,
                    connectionId,
                    if (accepted) "websocket.unsubscribe_sent" else "websocket.send_failed",
                    buildJsonObject {
                        put("type", CANCEL_TYPE)
                        put("send_accepted", accepted)
                    },
                )
            }
            // Code 1000 is a normal closure. OkHttp returns false if a close was already started
            // or the socket is gone, as after onClosing.
            val closeAccepted = socket.close(1000, "Page inactive")
            trace(
                taskId,
                connectionId,
                "websocket.close_requested",
                buildJsonObject {
                    put("code", 1000)
                    put("reason", "Page inactive")
                    put("close_accepted", closeAccepted)
                },
            )
            if (!closeAccepted) {
                trace(
                    taskId,
                    connectionId,
                    "websocket.cancelled",
                    buildJsonObject { put("reason", "close_not_accepted") },
                )
                // Discards any queued frames and releases the connection right away when a
                // graceful close could not be started.
                socket.cancel()
            }
        }
    }

    /**
     * Each event carries task_id and socket_connection first; a payload key with the same name
     * overwrites them, because later entries replace earlier ones.
     */
    private fun trace(
        taskId: Int,
        connectionId: String,
        event: String,
        payload: JsonObject = buildJsonObject {},
    ) {
        diagnostics?.event(
            name = event,
            fields = buildJsonObject {
                put("task_id", taskId)
                put("socket_connection", connectionId)
                payload.forEach { (key, value) -> put(key, value) }
            },
        )
    }

    /** Writes socket traffic to the output; logging failures are swallowed. */
    private fun log(
        params: JsonElement,
        response: JsonElement?,
    ) {
        // Any exception from building or printing the line is discarded, so logging can never
        // break a listener callback.
        runCatching {
            output(
                buildJsonObject {
                    put("path", "")
                    put("params", params)
                    // Outgoing messages pass null, so their lines carry no response field.
                    response?.let { put("response", it) }
                }.toString(),
            )
        }
    }

    private companion object {
        private const val SUBSCRIBE_TYPE = 310
        private const val CANCEL_TYPE = 311
        private const val SERVER_READY_FRAME = "Opened"
        /**
         * One client is shared by every socket. A ping every 20 seconds keeps idle connections
         * alive, and a read timeout of 0 disables the read deadline, so a quiet feed is never
         * dropped for silence.
         */
        private val client: OkHttpClient =
            OkHttpClient.Builder()
                .pingInterval(20, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build()
    }
}
