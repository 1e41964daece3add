/*
 * Describes one photographer entry in a project response for kotlinx serialization, mapping
 * snake_case JSON keys onto the fields and resolving a usable uid through a fallback chain.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two certification-status booleans lack defaults, so decoding fails when either key is
 * missing; every other field falls back to null or an empty string when its key is absent.
 */
@Serializable
data class ProjectPhotographer(
    val id: Int? = null,
    @SerialName("sku_id") val skuId: Int? = null,
    @SerialName("photog_uid") val photogUid: Int? = null,
    val avatar: String = "",
    val nickname: String = "",
    @SerialName("order_num") val orderNum: Int? = null,
    val certification: PhotographerCertification? = null,
    @SerialName("platform_certification_status") val platformCertificationStatus: Boolean,
    @SerialName("scenic_certification_status") val scenicCertificationStatus: Boolean,
    val online: Boolean? = null,
    @SerialName("completed_order_count") val completedOrderCount: Int? = null,
    @SerialName("accept_order_status") val acceptOrderStatus: Int? = null,
    @SerialName("contact_phone") val contactPhone: PhotographerContactPhone? = null,
    @SerialName("contact_online") val contactOnline: PhotographerContactOnline? = null,
) {
    /** Photographer uid, falling back to [id], then 0. */
    fun getPhotogUid(): Int = photogUid ?: id ?: 0
}
