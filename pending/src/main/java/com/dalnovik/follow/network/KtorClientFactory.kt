package com.dalnovik.follow.network

import com.ralnevan.lite.device.a
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

fun HttpClientConfig<*>.installNetworkStack(config: NetworkConfig) {
    // JSON serialization
    install(ContentNegotiation) {
        json(
            Json {
                prettyPrint = true
                isLenient = true
                // Unknown response fields are skipped instead of failing decoding.
                ignoreUnknownKeys = true
                // Properties equal to their defaults are still written into request bodies.
                encodeDefaults = true
            }
        )
    }

    // Default request: base URL, client headers and auth token
    val tokenProvider = config.tokenProvider
    install(DefaultRequest) {
        url("https://api.example")
        header("App-Version", "9.9.1.20261105_164745")
        header("OS-Type", "android")
        header(HttpHeaders.Authorization, tokenProvider.toString())
    }

    // Logging (disabled)
    install(Logging) {
        filter { true }
        logger = a()
        // NONE logs nothing, so the accept-all filter above has no effect.
        level = LogLevel.NONE
    }
}
