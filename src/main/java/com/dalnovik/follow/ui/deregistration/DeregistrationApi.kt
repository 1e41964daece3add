/*
 * Calls the deregistration endpoints and unwraps their envelopes. status and eligibility send a
 * GET and decode the returned data into their types, while send and cancel POST a JSON body. Every
 * request carries the identity's token header and passes through data. data checks that the
 * identity is still current, turns a malformed envelope or a non-success code into an exception,
 * and returns the data field.
 */
package com.dalnovik.follow.ui.deregistration

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The store identity's deregistration endpoints under /api/app/account-deregister/: reads go
 * through the default client, every change through the non-retrying one. Each answer is the
 * NetworkResponse envelope; any code but 100000 is a [DeregistrationRejected].
 */
class DeregistrationApi(
    private val client: HttpClient,
    private val nonRetryingClient: HttpClient,
    private val identity: DeregistrationIdentity,
    private val isCurrent: () -> Boolean,
) {
    suspend fun status(): DeregistrationStatus =
        DeregistrationJson.codec.decodeFromJsonElement(DeregistrationStatus.serializer(), data { client.get(path("status")) { token() } })

    suspend fun eligibility(): DeregistrationEligibility =
        DeregistrationJson.codec.decodeFromJsonElement(DeregistrationEligibility.serializer(), data { client.get(path("eligibility")) { token() } })

    suspend fun cancel() {
        // The returned data is ignored; only success or an exception matters here.
        send("cancel", JsonObject(emptyMap()))
    }

    suspend fun send(action: String, body: JsonObject): JsonElement = data {
        nonRetryingClient.post(path(action)) {
            token()
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }

    private fun path(action: String) = "/api/app/account-deregister/$action"

    private fun HttpRequestBuilder.token() = header("token", identity.token)

    /**
     * Failures come out as DeregistrationSessionChanged, DeregistrationFlowError or
     * DeregistrationRejected, whose own messages safeMessage shows. Exceptions thrown by the
     * request itself pass through unwrapped.
     */
    private suspend fun data(request: suspend () -> HttpResponse): JsonElement {
        // A request is never made for an identity that is no longer the logged-in one.
        if (!isCurrent()) throw DeregistrationSessionChanged()
        val envelope = DeregistrationJson.codec.parseToJsonElement(request().bodyAsText()) as? JsonObject
            ?: throw DeregistrationFlowError("接口返回结构不正确")
        // A code that is missing or is not an integer becomes null and is reported as -1.
        val code = (envelope["code"] as? JsonPrimitive)?.intOrNull
        if (code != 100000) {
            // A msg of JSON null falls back to the default text.
            throw DeregistrationRejected(code ?: -1, envelope["msg"]?.jsonPrimitive?.contentOrNull ?: "请求失败")
        }
        // An absent data field yields JsonNull rather than null.
        return envelope["data"] ?: JsonNull
    }
}
