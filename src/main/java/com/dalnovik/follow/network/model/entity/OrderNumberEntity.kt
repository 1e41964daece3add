/*
 * Holds an order number and a phone number that are serialized together; the order number uses the
 * serial name order_number.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because both fields have defaults, decoding still succeeds when either one is missing.
 */
@Serializable
data class OrderNumberEntity(
    @SerialName("order_number")
    var orderNumber: String = "",
    var phone: String = ""
)
