/*
 * Serializes a referral order status change as one integer under the key status.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralOrderStatusUpdateRequest(
    @SerialName("status") val status: Int,
)
