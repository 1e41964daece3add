/*
 * Publishes one review state for the settlement review screen and fills it from fixed in-memory
 * data. Loading starts at construction, and refresh repeats the same load, so each call produces
 * an identical reviewInfo with status PENDING. onBack hands navigation to the base class.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementReviewInfo
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementReviewStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * 景区入驻审核 ViewModel
 *
 * - 展示审核信息
 * - 支持刷新（当前为 Mock 实现）
 */
class SettlementReviewViewModel(
    navigator: AppNavigator,
    appState: AppState,
) : BaseViewModel(navigator, appState) {

    // ==================== 状态 ====================

    private val _uiState = MutableStateFlow(SettlementReviewUiState())
    val uiState: StateFlow<SettlementReviewUiState> = _uiState

    // ==================== 初始化 ====================

    init {
        // Runs once per instance, so uiState already holds review data by the time construction
        // finishes.
        loadReviewInfo()
    }

    // ==================== 数据加载 ====================

    fun loadReviewInfo() {
        // Marks loading before the data is built; the final update below clears it.
        _uiState.update { it.copy(isLoading = true) }

        // Mock 数据
        val reviewInfo = SettlementReviewInfo(
            status = SettlementReviewStatus.PENDING,
            imageUrls = listOf(
                "瘦西湖景区",
                "牛首山风景区",
                "浙江省杭州市瘦西湖景区南大门",
                "黄山风景区迎客松",
                "雁荡山灵峰景区夜景",
                "宏村古建筑群",
                "嘉兴南湖景区",
                "丽水古堰画乡",
                "千岛湖东南湖区风景",
                "普陀山景区南天门"
            ),
            scenicAreas = listOf("瘦西湖", "牛首山", "浙江省杭州市瘦西湖景区南大门", "杭州西湖景区", "乌镇西栅景区", "西塘古镇"),
        )

        // Builds a fresh state rather than copying, so reviewInfo and isLoading are replaced
        // together in one emission.
        _uiState.update {
            SettlementReviewUiState(
                reviewInfo = reviewInfo,
                isLoading = false
            )
        }
    }

    // ==================== 用户操作 ====================

    fun onBack() {
        navigateBack()
    }

    fun refresh() {
        loadReviewInfo()
    }
}
