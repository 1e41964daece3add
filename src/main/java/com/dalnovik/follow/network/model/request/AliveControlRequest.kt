/*
 * Serializable request body holding one integer, encoded under the JSON key live_id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliveControlRequest(
    @SerialName("live_id")
    var liveId: Int,
)
