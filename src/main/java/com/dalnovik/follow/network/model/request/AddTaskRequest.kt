/*
 * Serializable request payload for adding a task, with @SerialName mapping several Kotlin
 * properties to snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an instance can be built empty and then filled in. orderNumber
 * defaults to null, and the other fields default to empty or zero.
 */
@Serializable
data class AddTaskRequest(
    @SerialName("scenic_id") var scenicId: String = "",
    var name: String = "",
    @SerialName("order_number") var orderNumber: String? = null,
    @SerialName("photog_remark") var remark: String = "",
    @SerialName("urgent_hour") var urgentHour: Int = 0,
    @SerialName("cloud_file") var cloudFile: List<CloudFileItem> = emptyList(),
    @SerialName("upload_file") var uploadFile: List<UploadFileItem> = emptyList(),
)
