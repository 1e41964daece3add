/*
 * Models one target of a travel album AI job decoded from JSON, with defaults so that missing keys
 * decode to zero, empty or null values. The raw output type and status strings are kept as they
 * arrive and are mapped to enums on each read.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobTarget(
    @SerialName("target_id")
    val targetId: Int = 0,
    @SerialName("source_material")
    val sourceMaterial: TravelAlbumAIJobSourceMaterial? = null,
    @SerialName("input_material_ids")
    val inputMaterialIds: List<Int> = emptyList(),
    @SerialName("output_type")
    val outputTypeRaw: String = "",
    val template: TravelAlbumAIJobTemplate? = null,
    val status: String = "",
    @SerialName("result_asset")
    val resultAsset: TravelAlbumAIJobResultAsset? = null,
    val error: TravelAlbumAIJobError? = null,
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("started_at")
    val startedAt: String? = null,
    @SerialName("finished_at")
    val finishedAt: String? = null
) {
    /**
     * A getter, not a stored field, so fromRaw runs again on every access.
     */
    val outputType: TravelAlbumAIJobOutputType
        get() = TravelAlbumAIJobOutputType.fromRaw(outputTypeRaw)

    val jobStatus: TravelAlbumAIJobStatus
        get() = TravelAlbumAIJobStatus.fromRaw(status)

    /**
     * Non-null only when status maps to FAILED. It then uses the error's displayMessage, or a
     * fixed message when error or its displayMessage is null.
     */
    val displayFailureMessage: String?
        get() = if (jobStatus == TravelAlbumAIJobStatus.FAILED) {
            error?.displayMessage ?: "处理失败，请前往相册重新修图"
        } else {
            null
        }
}
