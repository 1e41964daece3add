/*
 * Mutable request body for creating an album folder tied to a scenic id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * By kotlinx.serialization default, fields still at their default values are left out of the JSON.
 */
@Serializable
data class AlbumFolderAddRequest(
    @SerialName("scenic_id")
    var scenicId: String = "",
    var name: String = "",
    var remark: String = "",
    @SerialName("cloud_folder_type")
    var cloudFolderType: Int = 1,
)
