/*
 * Holds one task row decoded from a server JSON response with kotlinx.serialization, with
 * @SerialName mapping snake_case keys onto the Kotlin properties.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key absent from the JSON decodes to 0, an empty string or an
 * empty list. The one exception is accept_time, the only nullable property, which becomes null.
 */
@Serializable
data class EditorTaskListItem(
    @SerialName("task_id") val taskId: Int = 0,
    @SerialName("task_name") val taskName: String = "",
    @SerialName("task_status") val taskStatus: Int = 0,
    @SerialName("task_status_text") val taskStatusText: String = "",
    val type: Int = 0,
    @SerialName("retouch_type") val retouchType: Int = 0,
    @SerialName("scenic_id") val scenicId: Int = 0,
    @SerialName("scenic_name") val scenicName: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("urgent_hour") val urgentHour: Int = 0,
    val description: String = "",
    @SerialName("editor_id") val editorId: Int = 0,
    @SerialName("editor_name") val editorName: String = "",
    @SerialName("editor_phone") val editorPhone: String = "",
    @SerialName("accept_time") val acceptTime: String? = null,
    @SerialName("task_media") val taskMedia: List<TaskMediaEntity> = emptyList(),
)
