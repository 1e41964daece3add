/*
 * Decodes an id and name, where missing keys fall back to zero and empty text.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobTemplate(
    val id: Int = 0,
    val name: String = "",
)
