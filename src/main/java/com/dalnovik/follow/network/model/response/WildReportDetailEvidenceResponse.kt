/*
 * Holds one evidence file from a report detail response, decoded from JSON by field-level
 * serializers, and classifies the file as image or video from its numeric type code.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to 0 or an empty string.
 */
@Serializable
data class WildReportDetailEvidenceResponse(
    @SerialName("file_type")
    @Serializable(with = FlexibleIntSerializer::class)
    val fileType: Int = 0,

    @SerialName("file_type_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val fileTypeText: String = "",

    @SerialName("file_url")
    @Serializable(with = FlexibleStringSerializer::class)
    val fileUrl: String = "",

    @SerialName("file_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val fileName: String = "",

    @SerialName("evidence_kind")
    @Serializable(with = FlexibleIntSerializer::class)
    val evidenceKind: Int = 0,

    @SerialName("evidence_kind_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val evidenceKindText: String = ""
) {
    /**
     * This getter has no backing field, so it is not serialized; a fileType of 1 or 5 gives true.
     */
    val isImage: Boolean
        get() = fileType == 1 || fileType == 5

    /**
     * Only code 2 counts as video, so the default 0 is neither image nor video.
     */
    val isVideo: Boolean
        get() = fileType == 2
}
