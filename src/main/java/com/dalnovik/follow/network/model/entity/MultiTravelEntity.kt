/*
 * Serializable holder for the "material_list" JSON array, which decodes to an empty list when the
 * key is absent.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MultiTravelEntity(
    @SerialName("material_list") val materialList: List<MultiTravelMaterialEntity> = emptyList(),
)
