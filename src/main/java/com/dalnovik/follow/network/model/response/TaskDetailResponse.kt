/*
 * Holds the decoded JSON body of a task's detail reply, mapping snake_case keys to camelCase
 * properties through SerialName.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key absent from the JSON decodes to 0, an empty string, an
 * empty list or, for order, null, instead of failing decoding.
 */
@Serializable
data class TaskDetailResponse(
    val id: Int = 0,
    val name: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("task_status") val taskStatus: Int = 0,
    @SerialName("task_status_label") val taskStatusLabel: String = "",
    @SerialName("editor_id") val editorId: Int = 0,
    @SerialName("accepted_at") val acceptedAt: String = "",
    @SerialName("editor_name") val editorName: String = "",
    @SerialName("editor_phone") val editorPhone: String = "",
    @SerialName("urgent_hour") val urgentHour: Int = 0,
    @SerialName("photog_remark") val photogRemark: String = "",
    val order: TaskDetailOrder? = null,
    @SerialName("task_result") val taskResult: List<TaskMediaEntity> = emptyList()
)
