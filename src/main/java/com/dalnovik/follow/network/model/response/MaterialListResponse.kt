package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.MaterialItemEntity
import kotlinx.serialization.Serializable

/**
 * 查询素材列表接口返回的响应体
 *
 * @param total 素材的总的数量
 * @param list 素材列表
 * @param order 订单统计数据
 */
@Serializable
data class MaterialListResponse(
    // 素材的总的数量
    val total: Int,
    // 素材列表
    val list: List<MaterialItemEntity>,
    // 订单统计数据
    val order: MaterialOrderInfo?
)
