/*
 * Holds a file URL, integer file type and optional file name, serialized under snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers may omit fileName, which then defaults to null.
 */
@Serializable
data class WildReportEvidenceRequest(
    @SerialName("file_url")
    val fileUrl: String,
    @SerialName("file_type")
    val fileType: Int,
    @SerialName("file_name")
    val fileName: String? = null
)
