/*
 * Describes one file attached to a task, either a cloud file or a local upload as set by
 * sourceType "cloud" or "upload"; the helpers read the fields that match the source and fall back
 * to 0 or an empty value.
 */
package com.dalnovik.follow.ui.task.viewmodel

import com.dalnovik.follow.network.model.entity.CloudFileEntity

data class TaskFileItem(
    val sourceType: String,
    val cloudFile: CloudFileEntity? = null,
    val uploadFileUrl: String? = null,
    val uploadFileName: String? = null,
    val uploadFileType: Int = 0,
    val uploadCoverUrl: String? = null,
    val remark: String = "",
    val uploadTaskId: String? = null,
    val isUploading: Boolean = false,
    val uploadProgress: Int = 0
) {
    fun getFileType(): Int {
        return when {
            sourceType == "cloud" -> cloudFile?.type ?: 0
            sourceType == "upload" -> uploadFileType
            else -> 0
        }
    }

    fun getFileUrl(): String {
        // A cloud file's URL wins over the upload URL.
        return cloudFile?.fileUrl ?: uploadFileUrl ?: ""
    }

    fun getUniqueId(): String {
        return when {
            sourceType == "cloud" -> "cloud_${cloudFile?.id ?: 0}"
            sourceType == "upload" -> "upload_${uploadTaskId ?: ""}"
            else -> "file_${hashCode()}"
        }
    }
}
