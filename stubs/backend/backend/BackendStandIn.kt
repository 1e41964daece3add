// Stands in for the app's own server (which can't be had): an HTTP + WebSocket server on
// 127.0.0.1 that keeps its state in memory, seeded from a JSON file. Started in-process by the
// tests (`BackendStandIn.start(seedFile)`), or on its own by `main` (see README).
package backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.util.UUID

/** A logged-in token: the user record's id and the account chosen by v9-set-user (if any). */
class Session(val userId: JsonElement, val account: JsonObject? = null)

/** One request as the handlers see it: query and JSON body merged into [params]. */
class Call(val backend: BackendStandIn, val request: RecordedRequest, val bytes: ByteArray, val token: String?) {
    val session: Session? = backend.sessionOf(token)
    val store get() = backend.store
    val params: JsonObject = run {
        val url = request.requestUrl
        val query = url?.queryParameterNames?.associateWith { JsonPrimitive(url.queryParameter(it)) } ?: emptyMap()
        val body = runCatching { Json.parseToJsonElement(bytes.decodeToString()) as? JsonObject }.getOrNull()
        JsonObject(query + (body ?: formFields()))
    }
    var message = "success"

    fun param(name: String): JsonElement? = params.field(name)?.takeUnless { it == JsonNull }

    /** A multipart form's fields; a file part is stored (see OssStore) and stands as its URL. */
    private fun formFields(): Map<String, JsonElement> {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return emptyMap()
        val text = String(bytes, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"?([^\";\r\n]+)").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"?([^\";\r\n]+)").find(head)?.groupValues?.get(1)
            name to JsonPrimitive(fileName?.let { backend.oss.put("/uploads/${UUID.randomUUID()}/$it", content, backend.baseUrl) } ?: content.decodeToString())
        }.toMap()
    }
}

class BackendStandIn(seed: JsonObject) : Closeable {
    val store = Store(seed)
    private val server = MockWebServer()
    private val sessions = HashMap<String, Session>()
    private val smsCodes = HashMap<String, String>()
    val oss = OssStore()
    val sockets = Sockets(this)

    val baseUrl: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0): BackendStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(store) { serve(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        println("[backend] listening on $baseUrl")
        return this
    }

    override fun close() = server.shutdown()

    /** The last SMS code sent to [mobile] (it is printed too). */
    fun smsCode(mobile: String): String? = synchronized(store) { smsCodes[mobile] }

    fun sendSms(mobile: String): String {
        val code = (100000..999999).random().toString()
        smsCodes[mobile] = code
        println("[backend] SMS code for $mobile: $code")
        return code
    }

    /** Only the code last sent to [mobile] passes, once. */
    fun checkSms(mobile: String, code: String?) {
        if (code.isNullOrBlank() || smsCodes[mobile] != code) throw Fail(100422, "验证码错误")
        smsCodes.remove(mobile)
    }

    fun issueToken(session: Session): String = UUID.randomUUID().toString().replace("-", "").also { sessions[it] = session }

    fun sessionOf(token: String?): Session? = token?.let { sessions[it] }

    private fun serve(request: RecordedRequest): MockResponse {
        if (request.getHeader("Upgrade").equals("websocket", ignoreCase = true)) {
            return MockResponse().withWebSocketUpgrade(sockets.peer())
        }
        val bytes = request.body.readByteArray()
        val path = request.requestUrl?.encodedPath ?: "/"
        if (path.startsWith("/_push/")) {
            // By hand: POST /_push/<subscription> with a frame sends it like [Sockets.push].
            val frame = Json.parseToJsonElement(bytes.decodeToString()) as JsonObject
            return envelope(200, 100000, "sent", JsonPrimitive(sockets.push(path.removePrefix("/_push/"), frame)))
        }
        if (request.requestUrl?.queryParameter("Action") == "CreateToken") return nlsToken(request)
        if (!path.startsWith("/api/")) return oss.serve(request, bytes)
        val token = (request.getHeader("Authorization") ?: request.getHeader("token"))?.removePrefix("Bearer ")?.trim()
        val call = Call(this, request, bytes, token)
        val key = norm(path.removePrefix("/api/app/"))
        val open = Endpoints.open[key]
        val handler = open ?: Endpoints.table[key] ?: return envelope(404, 100404, "no endpoint $path", null)
        if (open == null && call.session == null) return envelope(200, 100090, "登录已过期，请重新登录", null)
        // A store account whose deregistration is cooling is restricted: its business calls answer 150015.
        if (open == null && !key.startsWith("accountderegister") && !key.startsWith("v9") && restricted(call)) {
            return envelope(200, 150015, "账号注销中，业务已暂停", null)
        }
        return try {
            val data = handler(call)
            envelope(200, 100000, call.message, data)
        } catch (e: Fail) {
            envelope(200, e.code, e.message ?: "", null)
        } catch (e: Exception) {
            envelope(500, 100500, e.toString(), null)
        }
    }

    private fun restricted(call: Call): Boolean {
        val id = call.session?.account?.field("store_user_id").text() ?: return false
        return store.rows("deregisters").lastOrNull { it.field("store_user_id").text() == id }?.field("status").text() == "1"
    }

    /** Aliyun NLS CreateToken (the TTS token): a signed request with STS keys gets a fresh token. */
    private fun nlsToken(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        if (url.queryParameter("AccessKeyId").isNullOrBlank() || url.queryParameter("Signature").isNullOrBlank()) {
            return MockResponse().setResponseCode(400).setBody("""{"Code":"MissingParameter"}""")
        }
        val expire = System.currentTimeMillis() / 1000 + 86_400
        return MockResponse().setBody("""{"Token":{"Id":"${UUID.randomUUID()}","ExpireTime":$expire},"RequestId":"${UUID.randomUUID()}"}""")
    }

    private fun envelope(http: Int, code: Int, msg: String, data: JsonElement?) = MockResponse()
        .setResponseCode(http)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(buildJsonObject { put("code", code); put("msg", msg); put("data", data ?: JsonNull) }.toString())

    companion object {
        /** In-process start for tests: `BackendStandIn.start(File("stubs/backend/seed.json"))`. */
        fun start(seedFile: File, port: Int = 0) =
            BackendStandIn(Json.parseToJsonElement(seedFile.readText()) as JsonObject).start(port)

        /** `main <port> <seed.json>`: runs until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            start(File(args.getOrElse(1) { "stubs/backend/seed.json" }), args.getOrElse(0) { "8080" }.toInt())
            Thread.currentThread().join()
        }
    }
}
