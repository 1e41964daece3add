/*
 * Holds one profile record decoded from JSON with kotlinx.serialization. SerialName maps
 * snake_case keys to camelCase properties, and most fields have defaults, so absent keys decode to
 * zero, an empty string or an empty list.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.entity.ScheduleEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * cameraDevice and albumFolder have no default, so under default Json settings decoding fails when
 * either key is absent, though an explicit null is accepted. albumFolder has no SerialName, so its
 * JSON key must be exactly "albumFolder". description, businessRange and schedule may also decode
 * to null.
 */
@Serializable
data class ProfileInfoResponse(
    val id: Int = 0,
    @SerialName("scenic_id") val scenicId: Int = 0,
    @SerialName("photog_uid") val photogUid: Int = 0,
    @SerialName("real_name") val realName: String = "",
    val nickname: String = "",
    val avatar: String = "",
    @SerialName("scenic_certification") val scenicCertification: List<String> = emptyList(),
    val description: String? = "",
    @SerialName("attr_label") val attrLabel: List<String> = emptyList(),
    @SerialName("shoot_label") val shootLabel: List<String> = emptyList(),
    @SerialName("camera_device") val cameraDevice: List<String>?,
    @SerialName("business_start_time") val businessStartTime: String = "",
    @SerialName("business_end_time") val businessEndTime: String = "",
    @SerialName("holiday_start_time") val holidayStartTime: String = "",
    @SerialName("holiday_end_time") val holidayEndTime: String = "",
    @SerialName("business_range") val businessRange: List<Int>? = null,
    @SerialName("accept_order_status") val acceptOrderStatus: Int = 0,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
    @SerialName("deleted_at") val deletedAt: String = "",
    val albumFolder: List<AlbumFolderEntity>?,
    val schedule: Map<String, List<ScheduleEntity>>? = null,
    @SerialName("virtual_phone") val virtualPhone: String = ""
)
