package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 分享码数据 */
@Serializable
data class TravelAlbumMpCodeResponse(
    @SerialName("mp_code_oss_url") val mpCodeOssUrl: String = "",
)
