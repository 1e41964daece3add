package com.dalnovik.follow.network.result

import java.io.Serializable

/**
 * Description:推送消息对象
 *
 */
data class PushMessage(
    val type: String, //业务类型
    val title: String,
    val content: String,
    val extras: Map<String, String> = mapOf(), //附加数据
    val timestamp: Long = System.currentTimeMillis()
):Serializable
