/*
 * Holds one scenic entry from a store workbench response, decoded with kotlinx.serialization (JSON
 * key cover_img maps to coverImg), and converts it into a ScenicInfo.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 门店工作台管理景区项
 */
@Serializable
data class StoreManagerScenicItem(
    val id: Int = 0,
    val name: String = "",
    val status: Int = 0,
    val location: LocationInfo? = null,
    @SerialName("cover_img") val coverImg: String? = null,
) {
    /**
     * Copies each field as is; a null location becomes LocationInfo(0.0, 0.0, ""), so ScenicInfo
     * never receives null there.
     */
    fun toScenicInfo(): ScenicInfo = ScenicInfo(
        id = id,
        name = name,
        status = status,
        location = location ?: LocationInfo(0.0, 0.0, ""),
        coverImg = coverImg,
    )
}
