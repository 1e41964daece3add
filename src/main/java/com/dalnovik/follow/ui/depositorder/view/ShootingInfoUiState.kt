package com.dalnovik.follow.ui.depositorder.view

/**
 * 打卡信息
 */
data class ShootingInfoUiState(
    val pointName: String,
    val pointTag: String,
    val ratings: List<RatingItemUiState>,
    val evaluation: String,
    val negativeList: List<String>,
    val finalList: List<String>
)
