/*
 * Defines the serializable request body for submitting a wild report, with @SerialName mapping
 * camelCase properties to snake_case JSON keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must supply scenicId, reportType, desc, lat, lng and evidences. The contact, store and
 * location fields default to null, and paymentScreenshots defaults to an empty list.
 */
@Serializable
data class WildReportSubmitRequest(
    @SerialName("scenic_id") val scenicId: Int,
    @SerialName("report_type") val reportType: Int,
    val desc: String,
    @SerialName("store_user_id") val storeUserId: Int? = null,
    @SerialName("contact_phone") val contactPhone: String? = null,
    @SerialName("location_name") val locationName: String? = null,
    @SerialName("location_address") val locationAddress: String? = null,
    val lat: Double,
    val lng: Double,
    val evidences: List<WildReportEvidenceRequest>,
    @SerialName("payment_screenshots") val paymentScreenshots: List<WildReportEvidenceRequest> = emptyList(),
)
