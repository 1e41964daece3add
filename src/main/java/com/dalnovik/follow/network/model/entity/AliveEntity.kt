package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to it; serial names,
 * "manaul_" spelling of the push state included, must match the payload keys exactly.
 */
@Serializable
data class AliveEntity(
    val id: Int = 0,
    val title: String = "",
    @SerialName("cover_img") val coverImg: String = "",
    @SerialName("push_url") val pushUrl: String = "",
    @SerialName("start_time") val startTime: Long = 0,
    @SerialName("end_time") val endTime: Long = 0,
    val duration: Long = 0,
    val status: Int = 0,
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("manual_push_mode") val manualPushMode: Int = 1,
    @SerialName("manaul_push_state") val manualPushState: Int = 0,
    @SerialName("views_count") val viewsCount: Int = 0,
)
