/*
 * Holds one media file record attached to a task, decoded from snake_case JSON keys; every
 * property has a default, so a payload missing a key still decodes.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only photogTaskId and deletedAt accept JSON null; with default Json settings, a null in any
 * other field fails decoding.
 */
@Serializable
data class TaskMediaEntity(
    val id: Int = 0,
    @SerialName("photog_task_id")
    val photogTaskId: Int? = null,
    @SerialName("user_id")
    val userId: Int = 0,
    @SerialName("file_name")
    val fileName: String = "",
    @SerialName("file_type")
    val fileType: Int = 0,
    @SerialName("file_url")
    val fileUrl: String = "",
    @SerialName("file_size")
    val fileSize: Int = 0,
    @SerialName("cover_url")
    val coverUrl: String = "",
    val duration: Int = 0,
    val remark: String = "",

    @SerialName("created_at")
    val createTime: String = "",
    @SerialName("updated_at")
    val updatedAt: String = "",
    @SerialName("deleted_at")
    val deletedAt: String? = null
)
