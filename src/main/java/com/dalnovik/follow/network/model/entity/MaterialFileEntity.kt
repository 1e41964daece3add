/*
 * Describes one material file decoded from snake_case JSON keys through kotlinx.serialization.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional, so missing keys decode to empty strings or zero; only remark
 * accepts null and can be reassigned.
 */
@Serializable
data class MaterialFileEntity(
    @SerialName("file_name")
    val fileName: String = "",
    @SerialName("file_type")
    val fileType: Int = 0,
    @SerialName("file_url")
    val fileUrl: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("file_size")
    val fileSize: Int = 0,
    @SerialName("file_size_human")
    val fileSizeHuman: String = "",
    val id: Int = 0,
    var remark: String? = "",
)
