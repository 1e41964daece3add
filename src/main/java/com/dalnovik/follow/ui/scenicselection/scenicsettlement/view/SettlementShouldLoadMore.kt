/*
 * Decides whether the open dropdown should load its next page, reading scroll position and load
 * flags each time it is invoked.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.view

import androidx.compose.foundation.ScrollState

import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementUiState

/** 下拉列表是否已滚动到底部、需要加载更多 */
class SettlementShouldLoadMore(
    private val scrollState: ScrollState,
    private val uiState: SettlementUiState,
    private val threshold: Float
) : () -> Boolean {
    override fun invoke(): Boolean {
        val max = scrollState.maxValue
        val current = scrollState.value
        // True only when the dropdown is open, more pages exist and no load is running; with max
        // 1000 and threshold 50, value 950 or more qualifies.
        return uiState.dropdownExpanded &&
                uiState.availableHasMore &&
                !uiState.availableLoading &&
                max > 0 &&
                current >= max - threshold
    }
}
