package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 旅拍相册实体
 */
@Serializable
data class TravelAlbumEntity(
    /** 相册 ID */
    val id: Int = 0,

    /** 店铺创建者用户 ID */
    @SerialName("store_user_id")
    val storeUserId: Int = 0,

    /** 相册名称 */
    val name: String = "",

    /** 相册类型 */
    val type: Int = 0,

    /** 订单号 */
    @SerialName("order_number")
    val orderNumber: String = "",

    /** 素材数量 */
    @SerialName("material_num")
    val materialNum: Int = 0,

    /** 素材单价 */
    @SerialName("material_price")
    val materialPrice: Double = 0.0,

    /** 素材套餐价格 */
    @SerialName("material_package_price")
    val materialPackagePrice: Double = 0.0,

    /** 照片价格 */
    @SerialName("photo_price")
    val photoPrice: Double = 0.0,

    /** 封面图 URL */
    @SerialName("cover_url")
    val coverUrl: String = "",

    /** 创建用户 ID */
    @SerialName("user_id")
    val userId: Int = 0,

    /** 相册状态 */
    val status: Int = 0,

    /** 创建时间 */
    @SerialName("created_at")
    val createdAt: String = "",

    /** 更新时间 */
    @SerialName("updated_at")
    val updatedAt: String = "",

    /** 关联用户信息 */
    val user: TravelAlbumUserEntity? = null,

    /** 服务端返回的自动精修配置（可选） */
    @SerialName("auto_retouch_config")
    val autoRetouchConfig: TravelAlbumAutoRetouchConfiguration? = null
) {
    /**
     * 获取用户手机号
     */
    val displayPhone: String
        get() = user?.phone ?: ""

    /**
     * 获取当前相册的自动精修配置（已规范化）。
     *
     * - 服务端有返回时优先使用服务端配置
     * - 服务端未返回时使用默认配置
     */
    val autoRetouchConfiguration: TravelAlbumAutoRetouchConfiguration
        get() = (autoRetouchConfig ?: TravelAlbumAutoRetouchConfiguration())
            .normalized()
}
