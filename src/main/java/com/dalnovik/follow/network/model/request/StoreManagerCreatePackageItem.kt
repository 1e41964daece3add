/*
 * Serializable item pairing an Int sent as material_num with a Double price.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreManagerCreatePackageItem(
    @SerialName("material_num")
    val materialNum: Int,
    val price: Double
)
