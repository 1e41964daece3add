package com.dalnovik.follow.ui.punchpoint.viewmodel

import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse

/**
 * 打卡点详情 UI 状态
 */
data class PunchPointDetailUiState(
    val loading: Boolean = true,
    val detail: ScenicSpotDetailResponse? = null,
)
