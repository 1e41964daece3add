package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys file_url and file_name are mapped explicitly; remark keeps its own name and may be
 * absent when decoding.
 */
@Serializable
data class UploadFileItem(
    @SerialName("file_url")  val fileUrl: String,   // 文件URL
    @SerialName("file_name") val fileName: String,  // 文件名称
    val remark: String = ""                      // 文件提交备注
)
