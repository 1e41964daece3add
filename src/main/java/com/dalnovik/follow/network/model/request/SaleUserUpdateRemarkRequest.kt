package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 销售账号修改备注请求
 */
@Serializable
data class SaleUserUpdateRemarkRequest(
    @SerialName("sale_user_id")
    val saleUserId: Int,
    @SerialName("photog_remark_name")
    val photogRemarkName: String
)
