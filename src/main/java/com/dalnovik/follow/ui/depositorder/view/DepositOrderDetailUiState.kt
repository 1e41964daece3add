package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.ui.graphics.Color

/** One store deposit order as its detail page shows it. */
data class DepositOrderDetailUiState(
    val orderNumber: String,
    val orderTime: String,
    val productName: String,
    val payAmount: String,
    val payTime: String,
    val deliveryTime: String,
    val userId: String,
    val phoneMasked: String,
    val phone: String,
    val statusText: String,
    val statusFg: Color,
    val statusBg: Color,
    val packTags: List<String>,
    val projectTotalPackTags: List<String>,
    val shootingList: List<ShootingLocationUiState>,
)
