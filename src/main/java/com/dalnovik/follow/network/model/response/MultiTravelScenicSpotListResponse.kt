/*
 * Serializable response holding a list of scenic spot items from JSON, which can be turned into
 * entity objects.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MultiTravelScenicSpotListResponse(
    @SerialName("scenic_spot") val scenicSpot: List<MultiTravelScenicSpotItem>? = null,
) {
    fun toEntityList(): List<MultiTravelScenicSpotEntity> {
        // A missing or null scenic_spot list gives an empty list instead of null, and the items
        // keep their original order.
        return scenicSpot?.map { it.toEntity() } ?: emptyList()
    }
}
