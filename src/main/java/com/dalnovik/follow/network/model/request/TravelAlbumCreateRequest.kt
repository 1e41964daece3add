package com.dalnovik.follow.network.model.request

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建相册请求。
 *
 * @param name 相册名称，必填
 * @param type 相册类型，必填
 * @param orderNumber 关联订单号，可为空
 * @param materialNum 素材数量，可为空
 * @param materialPrice 素材单价
 * @param materialPackagePrice 素材套单价
 * @param photoPrice 照片单价
 * @param autoRetouchConfig 自动重调色配置
 */
@Serializable
data class TravelAlbumCreateRequest(
    val name: String,
    val type: Int,
    @SerialName("order_number") val orderNumber: String? = null,
    @SerialName("material_num") val materialNum: Int? = null,
    @SerialName("material_price") val materialPrice: Double? = null,
    @SerialName("material_package_price") val materialPackagePrice: Double? = null,
    @SerialName("photo_price") val photoPrice: Double? = null,
    @SerialName("auto_retouch_config")
    val autoRetouchConfig: TravelAlbumAutoRetouchConfiguration = TravelAlbumAutoRetouchConfiguration(),
)
