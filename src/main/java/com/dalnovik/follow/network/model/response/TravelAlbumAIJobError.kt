/*
 * Models an AI job error decoded from JSON; any absent field takes its default.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobError(
    val code: String = "",
    val message: String = "",
    val retryable: Boolean = false,
) {
    /**
     * Whitespace-only or empty messages fall back to fixed built-in text.
     */
    val displayMessage: String
        get() = message.trim().ifEmpty { "处理失败，请前往相册重新修图" }
}
