/*
 * Decodes one store record from JSON, mapping the snake_case keys scenic_id and status_text to
 * camelCase properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as zero or empty strings instead of failing.
 */
@Serializable
data class StoreItem(
    val id: Int = 0,
    @SerialName("scenic_id") val scenicId: Int = 0,
    val name: String = "",
    val address: String = "",
    val status: Int = 0,
    @SerialName("status_text") val statusText: String = "",
)
