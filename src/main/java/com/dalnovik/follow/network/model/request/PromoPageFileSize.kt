/*
 * Serializable width and height pair, each defaulting to 0 when omitted.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class PromoPageFileSize(
    val width: Int = 0,
    val height: Int = 0
)
