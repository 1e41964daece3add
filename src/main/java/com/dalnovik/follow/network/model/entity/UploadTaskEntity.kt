/*
 * Describes one file upload as a row of the Room table upload_tasks, also serializable with
 * kotlinx.serialization.
 */
package com.dalnovik.follow.network.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dalnovik.follow.network.enums.UploadStatus
import kotlinx.serialization.Serializable

/**
 * A new task starts PENDING with zero progress, null URL and error, and both timestamps read from
 * the clock at construction; the string id is the primary key.
 */
@Serializable
@Entity(tableName = "upload_tasks")
data class UploadTaskEntity(
    @PrimaryKey
    val id: String,
    var fileName: String,
    var fileType: Int,
    var fileSize: Long,
    var filePath: String,
    var scenicId:String,
    var folderId: Int,
    var fileUrl: String? = null,
    var status: UploadStatus = UploadStatus.PENDING,
    var progress: Int = 0,
    var uploadedSize: Long = 0,
    var createdAt: Long = System.currentTimeMillis(),
    var updatedAt: Long = System.currentTimeMillis(),
    var moduleType: String? = null,
    var coverUrl: String? = null,
    var bucket: String? = null,
    var errorMessage: String? = null
)
