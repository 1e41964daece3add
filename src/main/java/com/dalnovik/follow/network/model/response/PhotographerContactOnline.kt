/*
 * Carries the work_weixin corp ID and URL from a response; both keys must appear, though either
 * may be null.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotographerContactOnline(
    @SerialName("work_weixin_corpId") val workWeixinCorpId: String?,
    @SerialName("work_weixin_url") val workWeixinUrl: String?
)
