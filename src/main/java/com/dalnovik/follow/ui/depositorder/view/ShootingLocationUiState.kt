package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.ui.graphics.Color

/**
 * 拍摄定位信息
 */
data class ShootingLocationUiState(
    val scenicSpotId: Int,
    val photogUid: Int,
    val name: String,
    val statusLabel: String,
    val statusColor: Color,
    val statusBgColor: Color,
    val photographer: String,
    val rating: Float
)
