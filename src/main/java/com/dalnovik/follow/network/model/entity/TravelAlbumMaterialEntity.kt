/*
 * Holds one album material record decoded from JSON with kotlinx.serialization, where each
 * @SerialName maps a snake_case key to a camelCase property. Every property has a default, so a
 * key missing from the payload decodes as 0, an empty string or false instead of failing.
 */
package com.dalnovik.follow.network.model.entity

import com.dalnovik.follow.network.serialization.DefaultEmptyStringSerializer
import com.dalnovik.follow.network.serialization.DefaultZeroIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The five ai_retouch fields decode through the project's DefaultZeroIntSerializer and
 * DefaultEmptyStringSerializer instead of the built-in Int and String serializers. Their declared
 * defaults cover only keys that are absent.
 */
@Serializable
data class TravelAlbumMaterialEntity(
    val id: Int = 0,
    @SerialName("user_equity_travel_id") val userEquityTravelId: Int = 0,
    val status: Int = 0,
    @SerialName("order_number") val orderNumber: String = "",
    @SerialName("user_id") val userId: Int = 0,
    @SerialName("file_name") val fileName: String = "",
    @SerialName("file_type") val fileType: Int = 0,
    @SerialName("file_url") val fileUrl: String = "",
    @SerialName("file_size") val fileSize: Int = 0,
    @SerialName("cover_url") val coverUrl: String = "",
    @SerialName("is_purchased") val isPurchased: Boolean = false,
    @SerialName("ai_retouch_status") @Serializable(with = DefaultZeroIntSerializer::class)
    val aiRetouchStatus: Int = 0,
    @SerialName("ai_retouch_status_name") @Serializable(with = DefaultEmptyStringSerializer::class)
    val aiRetouchStatusName: String = "",
    @SerialName("ai_retouch_batch_id") @Serializable(with = DefaultZeroIntSerializer::class)
    val aiRetouchBatchId: Int = 0,
    @SerialName("ai_refined_url") @Serializable(with = DefaultEmptyStringSerializer::class)
    val aiRefinedUrl: String = "",
    @SerialName("ai_atmosphere_url") @Serializable(with = DefaultEmptyStringSerializer::class)
    val aiAtmosphereUrl: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
)
