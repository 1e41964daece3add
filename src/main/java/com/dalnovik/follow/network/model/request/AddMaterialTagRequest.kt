/*
 * Serializable request body whose only field, name, serializes under that same key.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class AddMaterialTagRequest(val name: String)
