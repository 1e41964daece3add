/*
 * Request body that creates a named cloud folder under a parent folder.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The parentFolderId property is serialized under the JSON key parent_folder_id.
 */
@Serializable
data class CloudFolderCreateRequest(
    @SerialName("parent_folder_id") val parentFolderId: Int,
    val name: String
)
