// Stands in for the app's own server (which can't be had): the WebSocket endpoint the app opens
// (scenic queue, voice call, drone task). Every connection gets the welcome frame "Opened";
// `{"type":N,"params":{…}}` subscribes to N for the params' id (306/307 scenic queue, 310 drone
// task: its snapshot is sent then and after each change; 311 unsubscribes),
// `{"action":"voice_call_listen","params":{"socket_token":…}}` listens for voice calls. A socket
// token must come from `socket-token`. Tests push events with [push].
package backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CopyOnWriteArrayList

class Sockets(private val backend: BackendStandIn) {
    private val peers = CopyOnWriteArrayList<Peer>()
    val socketTokens: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    inner class Peer : WebSocketListener() {
        lateinit var socket: WebSocket
        val subscriptions: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            peers += this
            webSocket.send("Opened")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrNull()
                ?: return reply(100400, "not a JSON object")
            val params = frame["params"] as? JsonObject ?: JsonObject(emptyMap())
            val type = frame["type"].text()
            val action = frame["action"].text()
            val token = params.field("socket_token").text()
            when {
                type == "311" -> { subscriptions.removeAll { it.startsWith("310:") }; reply(100000, "unsubscribed", type, false) }
                type != null && token != null && token !in socketTokens -> reply(100090, "socket token invalid")
                type != null -> {
                    val id = params.entries.firstOrNull { it.key != "socket_token" }?.value.text()
                    subscriptions += "$type:$id"
                    reply(100000, "subscribed", type, true)
                    // A drone task's subscriber gets its snapshot at once (and after each change, see [pushTask]).
                    if (type == "310") synchronized(backend.store) { backend.store.rows("drone_tasks").firstOrNull { it["id"].text() == id } }?.let { socket.send(taskFrame(it).toString()) }
                }
                action == "voice_call_listen" && token !in socketTokens -> reply(100090, "socket token invalid")
                action == "voice_call_listen" -> { subscriptions += "voice"; reply(100000, "listening") }
                action != null -> {
                    // A call action from the app (accept/reject/end…): the call record moves to it.
                    val channel = params.field("channel").text()
                    val calls = backend.store.rows("voice_calls")
                    synchronized(backend.store) {
                        calls.filter { it.field("channel").text() == channel }.forEach {
                            backend.store.replace("voice_calls", it, it.with(mapOf("status" to JsonPrimitive(action))))
                        }
                    }
                    reply(100000, action)
                }
                else -> reply(100400, "unknown frame")
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { peers -= this }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { peers -= this }

        private fun reply(code: Int, msg: String, type: String? = null, subscribed: Boolean? = null) {
            socket.send(
                buildJsonObject {
                    put("code", code); put("msg", msg)
                    if (type != null) put("data", buildJsonObject { put("type", type.toIntOrNull()); put("subscribed", subscribed) })
                }.toString()
            )
        }
    }

    fun peer(): WebSocketListener = Peer()

    /**
     * Sends [frame] to every connection subscribed to [subscription] (`"306:<scenic_spot_id>"`,
     * `"307:<scenic_spot_id>"`, `"310:<task id>"` or `"voice"`); returns how many got it.
     */
    fun push(subscription: String, frame: JsonObject): Int =
        peers.filter { subscription in it.subscriptions }.count { it.socket.send(frame.toString()) }

    /** A drone task's snapshot as the task page reads it from the socket: a success envelope with the task as its data. */
    private fun taskFrame(task: JsonObject) = buildJsonObject { put("code", 100000); put("msg", ""); put("data", task) }

    /** Pushes the drone task's snapshot to its `310:<task id>` subscribers. */
    fun pushTask(task: JsonObject): Int = push("310:${task["id"].text()}", taskFrame(task))

    /** A voice-call event (`voice_call_request`, `voice_call_cancel`, …) to every listener. */
    fun pushVoiceCall(action: String, params: JsonObject): Int =
        push("voice", buildJsonObject { put("code", 100000); put("msg", ""); put("data", buildJsonObject { put("action", action); put("params", params) }) })
}
