/*
 * Holds one punch point record decoded by kotlinx.serialization, mapping snake_case JSON keys such
 * as image_url and approval_status onto camelCase properties.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object missing any key still decodes, with missing text as
 * an empty string and missing status codes as zero.
 */
@Serializable
data class PunchPointEntity(
    val id: String = "",
    val title: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    val status: Int = 0,
    @SerialName("status_name") val statusName: String = "",
    @SerialName("responsible_person") val responsiblePerson: String = "",
    @SerialName("create_time") val createTime: String = "",
    val address: String = "",
    @SerialName("approval_status") val approvalStatus: Int = 0,
    @SerialName("approval_status_name") val approvalStatusName: String = "",
    @SerialName("approval_time") val approvalTime: String = ""
)
