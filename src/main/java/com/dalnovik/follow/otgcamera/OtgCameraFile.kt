/*
 * Holds one photo or video found on an OTG-connected camera, pairing its MTP identity (handle,
 * device path, format code, byte size, modification seconds) with its upload tracking (status,
 * 0–100 progress, error message, local backup copy, target album). Because it is an immutable data
 * class, any change to upload state needs a new instance, for example through the generated copy.
 */
package com.dalnovik.follow.otgcamera

import java.io.File

/** OTG 相机照片文件模型 */
data class OtgCameraFile(
    val id: String,
    val handle: Int,               // MTP 对象句柄
    val name: String,
    val path: String,              // 设备端路径（MTP 路径）
    val size: Long,                // 文件大小（字节）
    val format: Int,               // MTP 格式码（JPEG = 0x3801）
    val dateModifiedSeconds: Long, // 修改时间戳（秒）
    val isVideo: Boolean,          // 是否是视频
    val status: OtgUploadStatus,
    val progress: Int,             // 上传进度 0–100
    val thumbnailFile: File?,      // MTP 缩略图
    val localFile: File?,          // 备份到本地的文件（用于上传）
    val errorMessage: String?,
    val targetAlbumId: Int?,
    val origin: OtgCameraFileOrigin,
    val sourceId: String,
    val clientPhotoId: String,
) {
    /**
     * Builds a freshly discovered file whose upload has not started: status is fixed to PENDING,
     * progress to 0 and errorMessage to null. When they are omitted, localFile and targetAlbumId
     * default to null and clientPhotoId to an empty string.
     */
    constructor(
        id: String,
        handle: Int,
        name: String,
        path: String,
        size: Long,
        format: Int,
        dateModifiedSeconds: Long,
        isVideo: Boolean,
        thumbnailFile: File?,
        localFile: File? = null,
        targetAlbumId: Int? = null,
        origin: OtgCameraFileOrigin,
        clientPhotoId: String = "",
    ) : this(
        id = id,
        handle = handle,
        name = name,
        path = path,
        size = size,
        format = format,
        dateModifiedSeconds = dateModifiedSeconds,
        isVideo = isVideo,
        status = OtgUploadStatus.PENDING,
        progress = 0,
        thumbnailFile = thumbnailFile,
        localFile = localFile,
        errorMessage = null,
        targetAlbumId = targetAlbumId,
        origin = origin,
        // 新建文件的来源 ID 与 id 相同
        sourceId = id,
        clientPhotoId = clientPhotoId,
    )
}
