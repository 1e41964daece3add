package com.dalnovik.follow.network

import com.ralnevan.lite.b.d

/**
 * 网络层配置。
 */
data class NetworkConfig(
    /** 接口基础地址 */
    val baseUrl: String = "https://api.app-host.example",
    /** debug 开关 */
    val debug: Boolean = false,
    /** 鉴权 Token 提供者 */
    val tokenProvider: d,
    /** 应用版本号 */
    val appVersion: String = "9.9.1.20261105_164745",
    /** 系统类型标识 */
    val osType: String = "android"
)
