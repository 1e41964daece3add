/*
 * Serializable request body pairing a live_id with an integer manual_push_mode, both sent under
 * those snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliveModeControlRequest(
    @SerialName("live_id")
    var liveId: Int,
    @SerialName("manual_push_mode")
    var manualPushMode: Int,
)
