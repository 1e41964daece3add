/*
 * Holds one photo-travel order's photo and video counts, its cancel, check-in and retouch-gift
 * flags, and their times, decoded from snake_case keys. Any key absent from the input falls back
 * to zero, false or an empty string.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both time fields stay as raw strings here, and nothing checks their format.
 */
@Serializable
data class PhotoTravelEntity(
    @SerialName("order_photo_num") val orderPhotoNum: Int = 0,
    @SerialName("order_video_num") val orderVideoNum: Int = 0,
    @SerialName("can_cancel_order") val canCancelOrder: Boolean = false,
    @SerialName("need_check_in") val needCheckIn: Boolean = false,
    @SerialName("check_in_time") val checkInTime: String = "",
    @SerialName("can_gift_retouch") val canGiftRetouch: Boolean = false,
    @SerialName("retouch_gift_time") val retouchGiftTime: String = "",
    @SerialName("retouch_gift_photo_num") val retouchGiftPhotoNum: Int = 0,
    @SerialName("retouch_gift_video_num") val retouchGiftVideoNum: Int = 0
)
