package com.dalnovik.follow.ui.payment.viewmodel

/**
 * 商家信息
 */
data class MerchantInfo(
    val name: String,
    val company: String,
)
