package com.dalnovik.follow.network

/**
 * 网络层配置。
 */
data class NetworkConfig(
    /** 接口基础地址：所有 HTTP 客户端、功能接口与 websocket 地址都读它；系统属性 app.baseUrl 可改指 */
    val baseUrl: String = System.getProperty("app.baseUrl") ?: "https://api.app-host.example",
    /** debug 开关 */
    val debug: Boolean = false,
    /** 应用版本号 */
    val appVersion: String = "9.9.1.20261105_164745",
    /** 系统类型标识 */
    val osType: String = "android",
    /** 鉴权 Token 提供者 */
    val tokenProvider: TokenProvider,
) {
    /** The websocket address on the same host: http→ws, https→wss. */
    fun webSocketUrl(path: String): String = baseUrl.replaceFirst("http", "ws") + path
}

/** 鉴权 Token 提供者：每次读取时给出当前登录 token（未登录为空串）。 */
fun interface TokenProvider {
    fun current(): String
    val token: String get() = current()
}
