/*
 * Decodes one material tag from JSON as an id and name pair.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MaterialDetailTag(
    val id: Int,
    val name: String,
)
