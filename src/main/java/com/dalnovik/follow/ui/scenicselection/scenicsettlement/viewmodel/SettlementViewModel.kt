/*
 * Holds the settlement application state in one StateFlow and drives it from a fixed pool of 60
 * options served in pages of 10. Construction publishes the existing scenic names and loads the
 * first page. Selection lives in selectedOptions, and the click, remove and load paths keep each
 * available item's isSelected flag in step with it. Submitting needs a selection, shows a toast,
 * closes the dropdown and navigates back.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementOption
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementUiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * 景区入驻申请 ViewModel
 * - 管理可关联景区下拉选项的分页加载、选择与提交（当前为 Mock 数据）
 */
class SettlementViewModel(
    navigator: AppNavigator,
    appState: AppState,
) : BaseViewModel(navigator, appState) {

    // ==================== 状态 ====================

    private val _uiState = MutableStateFlow(SettlementUiState(
        dropdownExpanded = false,
        availableOptions = emptyList(),
        availableLoading = false,
        availableHasMore = true,
        selectedOptions = emptyList(),
        existingScenics = emptyList(),
        isSubmitting = false
    ))
    val uiState: StateFlow<SettlementUiState> = _uiState

    /**
     * Next page to serve; loadAvailableOptions reads and then increments it, and a reset sets it
     * back to 0.
     */
    private var currentPage = 0
    private val mockExisting = listOf("瘦西湖", "牛首山", "雁荡山", "千岛湖", "宏村古镇", "灵隐寺")
    private val pageSize = 10

    /** Mock 景区选项池，id 由序号生成 */
    private val mockPool = List(60) { index ->
        val name = when (index % 6) {
            // Names repeat every six indices: index 7 gives remainder 1, id settlement_7, display
            // suffix 8 and street number 17.
            0 -> "瘦西湖"; 1 -> "牛首山"; 2 -> "宏村古村落"
            3 -> "灵隐寺风景区"; 4 -> "嘉兴南湖"; else -> "雁荡山"
        }
        SettlementOption(
            id = "settlement_$index",
            name = "${name}${index + 1} ",
            location = "浙江省杭州市景区大道 ${10 + index} 号"
        )
    }

    // ==================== 初始化 ====================

    init {
        // 同步已关联的景区名称
        _uiState.update { it.copy(existingScenics = mockExisting) }
        loadAvailableOptions(reset = true)
    }

    // ==================== 数据加载 ====================

    private fun loadAvailableOptions(reset: Boolean) {
        if (reset) {
            currentPage = 0
            _uiState.update { it.copy(availableOptions = emptyList(), availableLoading = true, availableHasMore = true) }
        } else {
            _uiState.update { it.copy(availableLoading = true) }
        }

        // Post-increment: the first call serves page 0 and leaves currentPage at 1.
        val page = currentPage++
        val startIndex = page * pageSize
        val newItems = mockPool.drop(startIndex).take(pageSize)
        // Page 0 covers indices 0 to 9 and 10 < 60 gives true; page 5 covers 50 to 59 and 60 < 60
        // gives false, which stops further loads.
        val hasMore = startIndex + newItems.size < mockPool.size
        // Read from the current selection so that chosen options come back flagged when their page
        // is loaded again after a reset.
        val selectedIds = _uiState.value.selectedOptions.map { it.id }.toSet()

        _uiState.update { state ->
            state.copy(
                availableOptions = if (reset) newItems.map { it.copy(isSelected = selectedIds.contains(it.id)) }
                                   else state.availableOptions + newItems.map { it.copy(isSelected = selectedIds.contains(it.id)) },
                availableLoading = false,
                availableHasMore = hasMore
            )
        }
    }

    fun loadMoreOptions() {
        val state = _uiState.value
        // Skips the call while a load runs or once the pool is exhausted, so currentPage does not
        // move.
        if (state.availableLoading || !state.availableHasMore) return
        loadAvailableOptions(reset = false)
    }

    // ==================== 用户操作：下拉框 ====================

    fun toggleDropdown() {
        _uiState.update { it.copy(dropdownExpanded = !it.dropdownExpanded) }
    }

    fun dismissDropdown() {
        _uiState.update { it.copy(dropdownExpanded = false) }
    }

    fun onOptionClicked(option: SettlementOption) {
        val currentSelected = _uiState.value.selectedOptions.toMutableList()
        val selectedIds = currentSelected.map { it.id }.toMutableSet()

        // Clicking a selected id removes it, and clicking any other id appends a copy flagged
        // isSelected.
        if (selectedIds.contains(option.id)) {
            selectedIds.remove(option.id)
            currentSelected.removeAll { it.id == option.id }
        } else {
            selectedIds.add(option.id)
            // 加入已选列表时标记为已选
            currentSelected.add(option.copy(isSelected = true))
        }
        // Only the clicked item in availableOptions is rewritten, taking its flag from the updated
        // id set.
        _uiState.update { state ->
            state.copy(
                availableOptions = state.availableOptions.map { item ->
                    if (item.id == option.id) item.copy(isSelected = selectedIds.contains(item.id)) else item
                },
                selectedOptions = currentSelected
            )
        }
    }

    fun removeSelectedOption(optionId: String) {
        // Drops the id from the selection and clears the matching item's flag; an unknown id
        // leaves both lists unchanged.
        _uiState.update { state ->
            val newSelected = state.selectedOptions.filter { it.id != optionId }
            state.copy(
                availableOptions = state.availableOptions.map { item ->
                    if (item.id == optionId) item.copy(isSelected = false) else item
                },
                selectedOptions = newSelected
            )
        }
    }

    // ==================== 顶栏 ====================

    fun onApplyNow() {
        toPage("scenicapplication")
    }

    // ==================== 用户操作：提交 ====================

    fun submitSettlement() {
        val state = _uiState.value
        // Ignored when nothing is selected or while isSubmitting is true.
        if (state.selectedOptions.isEmpty() || state.isSubmitting) return

        _uiState.update { it.copy(isSubmitting = true) }

        // Mock 提交
        Toaster.show("提交成功，等待审核")

        _uiState.update { it.copy(isSubmitting = false) }
        // 状态恢复
        dismissDropdown()
        // 入驻申请 -> 返回上一页
        navigateBack()
    }
}
