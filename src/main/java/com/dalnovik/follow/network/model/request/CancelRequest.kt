/*
 * Serializable request body holding one order number string, encoded under the key order_number.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelRequest(
    @SerialName("order_number")
    var orderNumber: String,
)
