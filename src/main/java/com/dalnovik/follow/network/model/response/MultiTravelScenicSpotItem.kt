/*
 * Maps a serializable scenic spot, with snake_case JSON keys renamed to camelCase properties, to
 * an entity that carries a formatted distance string instead of the raw number.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MultiTravelScenicSpotItem(
    val id: Int = 0,
    val name: String = "",
    val cover: String = "",
    @SerialName("scenic_name")
    val scenicName: String = "",
    @SerialName("scenic_id")
    val scenicId: Int = 0,
    val distance: Double = 0.0
) {
    fun toEntity(): MultiTravelScenicSpotEntity {
        val dist = formatDistance(distance)
        return MultiTravelScenicSpotEntity(
            id,
            name,
            cover,
            scenicName,
            dist,
            scenicName
        )
    }

    private fun formatDistance(value: Double): String {
        // Zero or negative distances yield a fixed label rather than a number.
        if (value <= 0) return "当前点位"
        return if (value < 1000) {
            "${value.toInt()}米"
        } else {
            val km = value / 1000
            // Truncates rather than rounds to one decimal: 1299 m gives 12 tenths, so 1.2 km.
            val wholeKm = (km * 10).toLong() / 10
            val tenthKm = (km * 10).toLong() % 10
            "约${wholeKm}.${tenthKm}公里"
        }
    }
}
