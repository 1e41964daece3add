/*
 * Serializable response item with an id and a name, both optional when decoded.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MultiTravelVerifiedScenicSpotItem(
    val id: Int = 0,
    val name: String = ""
)
