package com.dalnovik.follow.ui.points.viewmodel

import com.dalnovik.follow.network.model.response.PointOverviewResponse
import com.dalnovik.follow.network.model.response.PointWithdrawItem

/**
 * 积分兑换页面 UI 状态。
 */
data class PointsRedemptionUiState(
    val overview: PointOverviewResponse?,
    val overviewLoading: Boolean,
    val withdrawnPoints: Int,
    val pointsInput: String,
    val withdrawRecords: List<PointWithdrawItem>,
    val withdrawPage: Int,
    val withdrawHasMore: Boolean,
    val withdrawLoading: Boolean,
    val withdrawRefreshing: Boolean,
)
