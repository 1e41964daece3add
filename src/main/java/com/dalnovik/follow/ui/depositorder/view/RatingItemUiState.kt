package com.dalnovik.follow.ui.depositorder.view

/**
 * 评分项（标签 + 得分）
 */
data class RatingItemUiState(
    val label: String,
    val score: Float
)
