package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 网络响应封装
 * @param T 返回类型
 * @param data 响应数据
 * @param code 响应码
 * @param message 响应信息
 */
@Serializable
data class NetworkResponse<T>(
    val data: T? = null,
    val code: Int = 0,
    @SerialName("msg") val message: String? = null
) {
    /**
     * code属于请求成功
     * @return 请求成功返回true
     */
    fun isSucceeded(): Boolean = code == 100000

    /** [isSucceeded] read as a property. */
    @get:JvmName("succeeded")
    val isSucceeded: Boolean get() = isSucceeded()

    /** The server's message under its wire name, empty when it sent none. */
    val msg: String get() = message.orEmpty()

    /** The same message, as the promotion screens read it. */
    val errorMessage: String get() = message.orEmpty()

    /** The server's message, or [fallback] when it sent none. */
    fun getMessagePromo(fallback: String): String = message?.takeIf { it.isNotBlank() } ?: fallback

    /**
     * code属于token过期
     * @return token过期返回true
     */
    fun isTokenFailed(): Boolean = code == 180024 || code == 100091 || code == 100090 || code == 100060
}
