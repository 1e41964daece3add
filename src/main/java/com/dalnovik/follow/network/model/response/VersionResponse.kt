package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** 版本检查结果：is_force_update 为 1 时强制更新 */
@Serializable
data class VersionResponse(
    val version: String = "",
    val version_code: Int = 0,
    val apk_url: String = "",
    val description: String = "",
    val is_force_update: Int = 0,
)
