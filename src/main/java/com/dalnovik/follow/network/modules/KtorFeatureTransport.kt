/*
 * Sends API requests to the configured base URL and unwraps the server envelope into a JsonObject.
 * A request POSTs the body when one is given and otherwise GETs with query parameters. Each call
 * is checked against the construction-time token and identity both before sending and after the
 * reply. Every call is logged as a JSON line twice, once with path and params and again with the
 * response or error message.
 */
package com.dalnovik.follow.network.modules

import android.util.Log
import com.dalnovik.follow.network.NetworkConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class KtorFeatureTransport(
    private val client: HttpClient,
    private val config: NetworkConfig,
    private val identityIsCurrent: () -> Boolean,
    private val log: (String) -> Unit = { Log.d("Drone", it) },
    private val onAuthExpired: () -> Unit = {},
    private val onRestricted: (String) -> Unit = {},
) : FeatureTransport {

    // The token is read once, so a later provider change makes isAccessible false instead of
    // moving this transport to the new session.
    private val sessionToken = config.tokenProvider.token

    // This flag is set by the denial codes and never cleared here; Volatile makes the write
    // visible to coroutines on other threads.
    @Volatile
    private var accessDenied = false

    fun isAccessible(): Boolean =
        !accessDenied && identityIsCurrent() && config.tokenProvider.token == sessionToken

    override suspend fun post(path: String, body: JsonObject): JsonObject =
        request(path, emptyMap(), body)

    override suspend fun request(
        path: String,
        params: Map<String, String>,
        body: JsonObject?,
    ): JsonObject {
        // Only relative API paths without traversal or a query string pass; anything else throws
        // IllegalArgumentException before sending.
        require(path.startsWith("/api/") && ".." !in path && '?' !in path)
        if (!isAccessible()) return denied()
        // The extra flags matter only on GET, because a POST sends the body and ignores
        // queryParams.
        val queryParams = when (path) {
            "/api/app/airport/shooting" -> params + ("live_battery" to "0")
            "/api/app/airport/status" -> params + ("live_metrics" to "0")
            else -> params
        }
        // This value is only for logging: the body, or else the query parameters as string
        // primitives.
        val jsonParams: JsonObject = body ?: JsonObject(queryParams.mapValues { JsonPrimitive(it.value) })
        log(
            buildJsonObject {
                put("path", path)
                put("params", jsonParams)
            }.toString(),
        )
        val raw = try {
            val response = if (body != null) {
                client.post {
                    url(config.baseUrl + path)
                    if (sessionToken.isNotBlank()) header("token", sessionToken)
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            } else {
                client.get {
                    url(config.baseUrl + path)
                    if (sessionToken.isNotBlank()) header("token", sessionToken)
                    queryParams.forEach { (key, value) -> parameter(key, value) }
                }
            }
            response.bodyAsText(Charsets.UTF_8)
        } catch (e: CancellationException) {
            // Cancellation is logged and rethrown unchanged, so it is not wrapped as a
            // FeatureApiException below.
            log(
                buildJsonObject {
                    put("path", path)
                    put("params", jsonParams)
                    putJsonObject("response") {
                        put("msg", "请求已取消")
                    }
                }.toString(),
            )
            throw e
        } catch (e: Exception) {
            log(
                buildJsonObject {
                    put("path", path)
                    put("params", jsonParams)
                    putJsonObject("response") {
                        put("msg", e.message ?: "请求失败")
                    }
                }.toString(),
            )
            // outcomeUnknown is true only for POST, since the server may already have acted on the
            // body.
            throw FeatureApiException(null, e.message ?: "网络请求失败", body != null)
        }
        // Text that is not JSON is kept as a string so it still logs; it then fails the object
        // check below.
        val element = runCatching { Json.parseToJsonElement(raw) }
            .getOrElse { JsonPrimitive(raw) }
        log(
            buildJsonObject {
                put("path", path)
                put("params", jsonParams)
                put("response", element)
            }.toString(),
        )
        // The account or token may have changed while the request was in flight, so the response
        // is then discarded.
        if (!isAccessible()) return denied()
        val json = element as? JsonObject
            ?: throw FeatureApiException(null, "接口返回结构不正确", body != null)
        val code = json.number("code")
        // These codes latch accessDenied, so later calls fail with 100099; this call still throws
        // with the server's code. A missing code is not in the set and throws with null.
        if (code in setOf(180024, 100091, 100090, 100060)) {
            accessDenied = true
            onAuthExpired()
        }
        if (code == 150015) onRestricted(sessionToken)
        if (code != 100000) throw FeatureApiException(code, json.text("msg") ?: "请求失败", false)
        // Data is normalized to an object, so for example data 5 becomes {"value":5}, an array
        // goes under list and null becomes empty.
        return when (val data = json["data"]) {
            is JsonObject -> data
            is JsonArray -> buildJsonObject { put("list", data) }
            null, JsonNull -> JsonObject(emptyMap())

            else -> buildJsonObject { put("value", data) }
        }
    }

    private fun denied(): Nothing =
        throw FeatureApiException(100099, "账号或景区已变化，请返回后重新进入", false)
}
