/*
 * Serializable request body asking for one page of cloud files inside a parent folder.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only parentFolderId is required; omitted fields keep their defaults, such as page 1 of 20.
 */
@Serializable
data class CloudFileListRequest(
    @SerialName("parent_folder_id")
    val parentFolderId: Int,
    val name: String = "",
    val type: Int = 0,
    @SerialName("order_by")
    val orderBy: Int = 2,
    val page: Int = 1,
    @SerialName("page_size")
    val pageSize: Int = 20
)
