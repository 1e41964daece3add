package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 项目详情响应数据
 */
@Serializable
data class ProjectDetailResponse(
    // 基础信息
    val id: Int,
    @SerialName("scenic_id")
    val scenicId: Int? = null,
    @SerialName("scenic_spot_id")
    val scenicSpotId: Int? = null,
    @SerialName("need_verify")
    val needVerify: Int? = null,
    val cover: String? = null,
    @SerialName("cover_project")
    val coverProject: String = "",
    @SerialName("cover_carousel")
    val coverCarousel: List<String>? = null,
    val type: Int,
    @SerialName("type_name")
    val typeName: String? = null,
    val name: String = "",

    // 价格信息
    val price: String = "",
    @SerialName("sale_price")
    val salePrice: String? = null,
    @SerialName("ot_price")
    val otPrice: String? = null,
    @SerialName("price_deposit")
    val priceDeposit: String? = null,

    // 描述信息
    val description: String = "",
    @SerialName("attr_label")
    val attrLabel: List<String>? = null,
    @SerialName("project_content")
    val projectContent: String? = null,

    // 其他配置
    val sort: Int? = null,
    val sold: Int? = null,
    @SerialName("unit_name")
    val unitName: String? = null,
    @SerialName("delivery_method")
    val deliveryMethod: Int? = null,
    @SerialName("payment_method")
    val paymentMethod: Int? = null,

    // 状态
    val status: Int = 0,
    @SerialName("status_name")
    val statusName: String? = null,

    // 创建者信息
    val creator: String? = null,
    @SerialName("creator_id")
    val creatorId: Int? = null,
    @SerialName("creator_phone")
    val creatorPhone: String? = null,
    @SerialName("creator_name")
    val creatorName: String? = null,
    @SerialName("creator_role_name")
    val creatorRoleName: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,

    // 暂停信息
    @SerialName("pause_time")
    val pauseTime: String? = null,
    @SerialName("pause_reason")
    val pauseReason: String? = null,
    @SerialName("deleted_at")
    val deletedAt: String? = null,

    // 审核信息
    @SerialName("audit_apply_time")
    val auditApplyTime: String? = null,
    @SerialName("auditor_id")
    val auditorId: Int? = null,
    @SerialName("audit_time")
    val auditTime: String? = null,
    @SerialName("audit_remark")
    val auditRemark: String? = null,
    @SerialName("allow_nfc")
    val allowNfc: Int? = null,
    @SerialName("auditor_name")
    val auditorName: String? = null,
    @SerialName("auditor_role_name")
    val auditorRoleName: String? = null,

    // 统计数据
    @SerialName("material_num")
    val materialNum: Int = 0,
    @SerialName("photo_num")
    val photoNum: Int = 0,
    @SerialName("video_num")
    val videoNum: Int = 0,

    // 关联数据
    @SerialName("photog_list")
    val photogList: List<ProjectPhotographer>? = null,
    @SerialName("scenic_list")
    val scenicList: List<ProjectScenicSpot>? = null,

    // 扩展字段
    val extra: ProjectDetailExtra? = null
)
