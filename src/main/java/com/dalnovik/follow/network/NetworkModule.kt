package com.dalnovik.follow.network

import io.ktor.client.HttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * 网络层 Koin 模块
 */
val networkModule = module {
    // 基础 HttpClient
    single<HttpClient>(named("default")) { createHttpClient(get()) }

    // 上传 HttpClient
    single<HttpClient>(named("upload")) { createUploadHttpClient(get()) }

    // 不带重试的 HttpClient
    single<HttpClient>(named("nonRetrying")) { createNonRetryingHttpClient(get()) }

    // 网络 API 客户端
    single<NetworkApi> { NetworkApi(
            nonRetryingClient = get(named("nonRetrying")),
            client = get(named("default")),
            uploadClient = get(named("upload")),
            config = get()
        ) }
}
