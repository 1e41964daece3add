/*
 * Holds the auto-retouch choice for serialization, always encoding enabled; normalized drops the
 * template id when off, and isValid needs a positive id only when on.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 自动修图选项。
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class TravelAlbumAutoRetouchConfiguration(
    @EncodeDefault
    @SerialName("enabled")
    val enabled: Boolean = false,
    @SerialName("refined_template_id")
    val refinedTemplateId: Int? = null
) {
    fun normalized(): TravelAlbumAutoRetouchConfiguration = when {
        enabled -> this
        else -> copy(enabled = false, refinedTemplateId = null)
    }

    /**
     * A null id counts as 0, so enabled with no template is invalid.
     */
    fun isValid(): Boolean = !enabled || (refinedTemplateId ?: 0) > 0

    val title: String
        get() = if (enabled) "AI修图" else "不修图"

}
