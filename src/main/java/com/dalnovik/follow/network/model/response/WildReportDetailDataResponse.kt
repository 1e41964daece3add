package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 野报详情响应数据。
 *
 * 详情接口不仅返回基础工单信息，还会把补充描述、处理结果、时间轴和证据摘要一次性返回。
 */
@Serializable
data class WildReportDetailDataResponse(
    @SerialName("id")
    @Serializable(with = FlexibleIntSerializer::class)
    val id: Int = 0,
    @SerialName("complaint_no")
    @Serializable(with = FlexibleStringSerializer::class)
    val complaintNo: String = "",
    @SerialName("title")
    @Serializable(with = FlexibleStringSerializer::class)
    val title: String = "",
    @SerialName("report_type")
    @Serializable(with = FlexibleIntSerializer::class)
    val reportType: Int = 0,
    @SerialName("report_type_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val reportTypeText: String = "",
    @SerialName("desc")
    @Serializable(with = FlexibleStringSerializer::class)
    val desc: String = "",
    @SerialName("supplements")
    val supplements: List<WildReportDetailContentResponse> = emptyList(),
    @SerialName("report_contents")
    val reportContents: List<WildReportDetailContentResponse> = emptyList(),
    @SerialName("scenic_id")
    @Serializable(with = FlexibleIntSerializer::class)
    val scenicId: Int = 0,
    @SerialName("scenic_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val scenicName: String = "",
    @SerialName("store_user_id")
    @Serializable(with = FlexibleIntSerializer::class)
    val storeUserId: Int = 0,
    @SerialName("contact_phone")
    @Serializable(with = FlexibleStringSerializer::class)
    val contactPhone: String = "",
    @SerialName("location_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val locationName: String = "",
    @SerialName("location_address")
    @Serializable(with = FlexibleStringSerializer::class)
    val locationAddress: String = "",
    @SerialName("latitude")
    @Serializable(with = FlexibleStringSerializer::class)
    val latitude: String = "",
    @SerialName("longitude")
    @Serializable(with = FlexibleStringSerializer::class)
    val longitude: String = "",
    @SerialName("handle_status")
    @Serializable(with = FlexibleIntSerializer::class)
    val handleStatus: Int = 0,
    @SerialName("handle_status_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val handleStatusText: String = "",
    @SerialName("handle_remark")
    @Serializable(with = FlexibleStringSerializer::class)
    val handleRemark: String = "",
    @SerialName("handled_at")
    @Serializable(with = FlexibleStringSerializer::class)
    val handledAt: String = "",
    @SerialName("handler")
    val handler: WildReportDetailHandlerResponse? = null,
    @SerialName("handler_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val handlerName: String = "",
    @SerialName("handler_phone")
    @Serializable(with = FlexibleStringSerializer::class)
    val handlerPhone: String = "",
    @SerialName("evidence_summary")
    val evidenceSummary: WildReportEvidenceSummaryResponse? = null,
    @SerialName("evidences")
    val evidences: List<WildReportDetailEvidenceResponse> = emptyList(),
    @SerialName("handle_evidences")
    val handleEvidences: List<WildReportDetailEvidenceResponse> = emptyList(),
    @SerialName("payment_screenshots")
    val paymentScreenshots: List<WildReportDetailEvidenceResponse> = emptyList(),
    @SerialName("timeline")
    val timeline: List<WildReportDetailTimelineItemResponse> = emptyList(),
    @SerialName("created_at")
    @Serializable(with = FlexibleStringSerializer::class)
    val createdAt: String = ""
)
