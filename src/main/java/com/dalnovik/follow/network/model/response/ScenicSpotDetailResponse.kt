/*
 * Holds one scenic spot's detail as decoded by kotlinx.serialization, which uses the property
 * names unchanged as JSON keys.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a response missing a key still decodes: strings become empty,
 * nullable fields null and the image list empty.
 */
@Serializable
data class ScenicSpotDetailResponse(
    val id: Long = 0,
    val name: String = "",
    val status: Int = 0,
    val status_label: String = "",
    val region: ScenicSpotRegion? = null,
    val scenic_spot_str: String = "",
    val description: String? = null,
    val guide_imgs: List<String> = emptyList(),
    val mp_qrcode: String? = null,
    val created_at: String = "",
    val creator_id: Long? = null,
    val creator: String? = null,
    val creator_phone: String? = null,
    val auditor: String? = null,
    val audit_time: String? = null,
    val audit_remark: String? = null
)
