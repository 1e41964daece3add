package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

// ==================== 景区管理 ====================

@Serializable
data class ScenicSpotItem(
    val id: Long = 0,
    val name: String = "",
    val status: Int = 0,
    val status_label: String = "",
    val region: ScenicSpotRegion? = null,
    val scenic_spot_str: String = "",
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
