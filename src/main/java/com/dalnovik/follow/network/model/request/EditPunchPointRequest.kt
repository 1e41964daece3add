/*
 * Serializable body for editing a punch point by id; its snake_case property names become the
 * serialized keys unchanged.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class EditPunchPointRequest(
    val id: Long,
    val scenic_area_id: String,
    val name: String,
    val description: String?,
    val region: Region,
    val scenic_spot_str: String,
    val guide_imgs: List<String>,
) {
    /**
     * Nested location, serialized as a sub-object holding two doubles and an address.
     */
    @Serializable
    data class Region(
        val lot: Double,
        val lat: Double,
        val address: String,
    )
}
