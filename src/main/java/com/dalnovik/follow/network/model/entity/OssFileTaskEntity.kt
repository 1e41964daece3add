package com.dalnovik.follow.network.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dalnovik.follow.network.enums.UploadStatus
import kotlinx.serialization.Serializable

/**
 * OSS文件任务实体
 * @param id 任务ID
 * @param fileName 文件名
 * @param fileType 文件类型
 * @param fileSize 文件大小
 * @param filePath 本地文件路径
 * @param fileUrl OSS文件URL
 * @param status 任务状态
 * @param progress 上传进度
 * @param uploadedSize 已上传字节数
 * @param createdAt 任务创建时间
 * @param updatedAt 任务最后更新时间
 */
@Serializable
@Entity(tableName = "OssFileTask")
data class OssFileTaskEntity(
    @PrimaryKey
    val id: String,
    var fileName: String,
    var fileType: Int,
    var fileSize: Long,
    var filePath: String,
    var parentFolderId: Int,
    var fileUrl: String? = null,
    var status: UploadStatus = UploadStatus.PENDING,
    var progress: Int = 0,
    var uploadedSize: Long = 0L,
    var createdAt: Long = System.currentTimeMillis(),
    var updatedAt: Long = System.currentTimeMillis(),
    var coverUrl: String? = null,
    val objectKey: String = "",
)
