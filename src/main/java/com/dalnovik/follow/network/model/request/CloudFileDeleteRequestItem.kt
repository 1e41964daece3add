/*
 * Serializable pair of integer id and type, both required on decode since neither has a default.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class CloudFileDeleteRequestItem(
    val id: Int,
    val type: Int,
)
