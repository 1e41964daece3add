package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 银行列表响应
 */
@Serializable
data class BankListResponse(
    val banks: List<String> = emptyList()
)
