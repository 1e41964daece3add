/*
 * Serializable body that sends a list of id and type items under the JSON key list.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class CloudFileDeleteRequest(
    val list: List<CloudFileDeleteRequestItem>
)
