/*
 * Holds one serializable page of MsgEntity items, with has_more and last_id values and a mutable
 * isRefresh flag.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.MsgEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * items and isRefresh have defaults, so input lacking those keys still decodes; isRefresh maps to
 * the is_refresh key.
 */
@Serializable
data class MsgResponse(
    val has_more: Boolean,
    val last_id: Int,
    val items: List<MsgEntity> = emptyList(),
    @SerialName("is_refresh")
    var isRefresh: Boolean = false,
)
