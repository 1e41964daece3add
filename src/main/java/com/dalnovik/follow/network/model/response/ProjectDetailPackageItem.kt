/*
 * Holds one package entry decoded from JSON, with the key material_num mapped to materialNum; a
 * missing key gives 0, and a missing price gives "0".
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProjectDetailPackageItem(
    @SerialName("material_num")
    val materialNum: Int = 0,
    val price: String = "0"
)
