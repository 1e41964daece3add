/*
 * Builds Ktor clients on the OkHttp engine that share one plugin stack: lenient JSON, a base URL
 * with client headers, an authorization header, and silenced logging. The public factories differ
 * only in the OkHttp builder block they pass to client, which sets one timeout for every phase
 * and, for the non-retrying client, also turns off retries and redirects and adds
 * NonRetryingInterceptor.
 */
package com.dalnovik.follow.network

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.logging.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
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
                // Response fields with no matching property are skipped instead of failing
                // decoding.
                ignoreUnknownKeys = true
                encodeDefaults = true
            }
        )
    }

    // Default request: base URL, client headers and auth token
    val tokenProvider = config.tokenProvider
    // Ktor runs this block for each request, so tokenProvider.token is read at send time, not
    // fixed when the client is built.
    install(DefaultRequest) {
        url(config.baseUrl)
        header("App-Version", config.appVersion)
        header("OS-Type", config.osType)
        // A request that brings its own token (v9SetUser's temporary one) keeps it.
        if (!headers.contains(HttpHeaders.Authorization)) header(HttpHeaders.Authorization, tokenProvider.token)
    }

    // Logging (disabled)
    install(Logging) {
        filter { true }
        logger = object : Logger { override fun log(message: String) { Log.d("NetworkApi", message) } }
        // NONE means nothing reaches the logger, whatever the filter accepts.
        level = LogLevel.NONE
    }
}

private fun OkHttpClient.Builder.timeouts(seconds: Long) {
    connectTimeout(seconds, TimeUnit.SECONDS)
    writeTimeout(seconds, TimeUnit.SECONDS)
    readTimeout(seconds, TimeUnit.SECONDS)
    // callTimeout limits the whole call, so it can end a call even when no single phase runs past
    // its own limit.
    callTimeout(seconds, TimeUnit.SECONDS)
}

private fun client(config: NetworkConfig, okHttp: OkHttpClient.Builder.() -> Unit) = HttpClient(OkHttp) {
    engine { config(okHttp) }
    installNetworkStack(config)
}

/** 默认客户端：各阶段及整次调用 30 秒。 */
fun createHttpClient(config: NetworkConfig): HttpClient = client(config) { timeouts(30) }

/** 上传客户端：各阶段及整次调用 60 秒。 */
fun createUploadHttpClient(config: NetworkConfig): HttpClient = client(config) { timeouts(60) }

/** 不重试客户端：30 秒，连接失败不重试、不跟随重定向，请求体只能发送一次。 */
fun createNonRetryingHttpClient(config: NetworkConfig): HttpClient = client(config) {
    timeouts(30)
    retryOnConnectionFailure(false)
    followRedirects(false)
    followSslRedirects(false)
    addInterceptor(NonRetryingInterceptor())
}
