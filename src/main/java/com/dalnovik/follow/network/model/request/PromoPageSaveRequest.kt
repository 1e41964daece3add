/*
 * Groups PromoPageSaveItem entries under a single scenic_id, serialized together as one save
 * request.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromoPageSaveRequest(
    @SerialName("scenic_id")
    val scenicId: Long,
    val items: List<PromoPageSaveItem>
)
