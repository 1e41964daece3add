/*
 * Serializable request body for adding a punch point, with a nested location Region; property
 * names become the serialized keys unchanged, since none has @SerialName.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class AddPunchPointRequest(
    val scenic_area_id: String,
    val name : String,
    val description : String?,
    val region : Region,
    val scenic_spot_str : String,
    val guide_imgs : List<String>,
){
    /**
     * Region is encoded as a nested object under the region key.
     */
    @Serializable
    data class Region(
        val lot : Double,
        val lat : Double,
        val address : String,
    )
}
