package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 飞手认证详情响应
 */
@Serializable
data class FlyerDetailResponse(
    val id: Int = 0,
    @SerialName("flyer_nickname")
    val name: String? = null,
    @SerialName("account_id")
    val accountId: String = "",
    @SerialName("realname_status")
    val realnameStatus: Int = 2,
    val status: Int = 0,
    @SerialName("status_text")
    val statusName: String? = null,
    @SerialName("created_at")
    val submitTime: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("reviewer")
    val auditPerson: String? = null,
    @SerialName("review_time")
    val auditTime: String? = null,
    @SerialName("reject_reason")
    val auditNote: String? = null,
    @SerialName("certificate_type")
    val certificateType: Int = 2,
    @SerialName("certificate_no")
    val certificateNo: String? = null,
    @SerialName("certificate_start_date")
    val certificateStartDate: String? = null,
    @SerialName("certificate_end_date")
    val certificateEndDate: String? = null,
    @SerialName("certificate_image")
    val certificateImage: String? = null,
    @SerialName("drone_model")
    val droneModel: String? = null,
    @SerialName("drone_sn")
    val droneSn: String? = null,
    @SerialName("contact_phone")
    val contactPhone: String? = null,
    @SerialName("realname_status_text")
    val realnameStatusText: String? = null,
    @SerialName("flyers_certification_logs")
    val certificationLogs: List<FlyerCertificationLogItem>? = null,
)
