package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 门店订单拍摄详情数据。
 *
 * @property scenic_spot_id 景区ID
 * @property scenic_spot_name 景区名称
 * @property order_type 单类型
 * @property order_type_name 单类型名称
 * @property order_comment 点评数据
 * @property material_list 原始素材文件列表
 * @property complete_list 交付文件列表
 */
@Serializable
data class StoreOrderShootingDetailData(
    val scenic_spot_id: Int = 0,
    val scenic_spot_name: String = "",
    val order_type: Int = 0,
    val order_type_name: String = "",
    val order_comment: OrderComment? = null,
    val material_list: List<ShootingFileItem>? = null,
    val complete_list: List<ShootingFileItem>? = null,
)
