/*
 * Holds one offline collection entry decoded from JSON; collect_no and pay_method map to camelCase
 * properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfflineCollectionItem(
    @SerialName("collect_no")
    val collectNo: String,
    val amount: String,
    @SerialName("pay_method")
    val payMethod: Int,
    val status: Int,
    val time: String,
)
