package com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel

import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementReviewInfo

/** 景区入驻审核页面 UI 状态 */
data class SettlementReviewUiState(
    /** 审核信息 */
    val reviewInfo: SettlementReviewInfo? = null,
    /** 是否正在加载 */
    val isLoading: Boolean = false
)
