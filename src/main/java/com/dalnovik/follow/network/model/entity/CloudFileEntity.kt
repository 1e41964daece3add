/*
 * Holds one cloud file record decoded from JSON by kotlinx.serialization, with @SerialName mapping
 * snake_case keys to these properties.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to zero or empty strings
 * instead of failing; timestamps stay unparsed strings.
 */
@Serializable
data class CloudFileEntity(
    val id: Int = 0,
    @SerialName("parent_folder_id")
    val parentFolderId: Int = 0,
    @SerialName("file_url")
    val fileUrl: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("updated_at")
    val updatedAt: String = "",
    val name: String = "",
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("child_num")
    val childNum: Int = 0,
    val type: Int = 0,
    @SerialName("file_size")
    val fileSize: Long = 0L
) {

}
