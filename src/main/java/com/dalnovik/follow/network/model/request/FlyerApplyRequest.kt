/*
 * Carries an applicant's certificate details, drone model and serial number, contact phone and a
 * code as one request body that kotlinx.serialization encodes under snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and code lack SerialName, so they keep their Kotlin names as keys; no property has a
 * default, so decoding fails if any key is missing.
 */
@Serializable
data class FlyerApplyRequest(
    val name: String,
    @SerialName("realname_status") val realnameStatus: Int,
    @SerialName("certificate_type") val certificateType: Int,
    @SerialName("certificate_no") val certificateNo: String,
    @SerialName("certificate_start_date") val certificateStartDate: String,
    @SerialName("certificate_end_date") val certificateEndDate: String,
    @SerialName("certificate_image") val certificateImage: String,
    @SerialName("drone_model") val droneModel: String,
    @SerialName("drone_sn") val droneSn: String,
    @SerialName("contact_phone") val contactPhone: String,
    val code: String,
)
