/*
 * Serializable request body holding a list of integer ids under the JSON key "ids".
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumBatchDeleteMaterialRequest(
    val ids: List<Int>
)
