/*
 * Backs an order picker with three state flows, each exposed read-only: orders, the selected order
 * number and a loading flag. loadOrderList requests orders for the stored current scenic id.
 * confirmSelection returns the selection to the previous screen.
 */
package com.dalnovik.follow.ui.task.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 通用订单选择 ViewModel
 *
 * 获取当前景区全部可用订单列表。
 * 支持单选/取消选择，通过 navigateBack(result) 将结果返回给上一个页面。
 */
class OrderSelectViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /** 当前景区所有可用订单列表 */
    private val _orderList = MutableStateFlow<List<*>>(emptyList<Any?>())
    val orderList: StateFlow<List<*>> = _orderList.asStateFlow()

    /** 当前选中的订单号（可 null，表示未选择） */
    private val _selectedOrderNumber = MutableStateFlow<String?>(null)
    val selectedOrderNumber: StateFlow<String?> = _selectedOrderNumber.asStateFlow()

    /** 列表加载中状态 */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // ─── 操作 ──────────────────────────────────────────────────────────────────

    /**
     * 初始化：从外部传入预选订单号
     */
    fun initSelectedOrderNumber(orderNumber: String) {
        // Overwrites any current selection and does not check that the number is in the loaded
        // list.
        _selectedOrderNumber.value = orderNumber
    }

    /**
     * 加载当前景区全部可用订单列表
     */
    fun loadOrderList() {
        // Set before the request. Both the success and the error callback clear it, so it can't
        // stay true after either result.
        _isLoading.value = true
        handleResultWithData(
            result = repository.getAvailableOrderList(
                scenicid = appStore.getCurrentScenicId()
            ).asResult(),
            onSuccess = { orders ->
                _orderList.value = orders
                _isLoading.value = false
            },
            onError = { _, _ ->
                _isLoading.value = false
            }
        )
    }

    /**
     * 选中/取消选中指定订单（同项再次点击取消选中）
     */
    fun selectOrder(orderNumber: String) {
        // This works as a toggle. With "A" selected, selectOrder("A") gives null and
        // selectOrder("B") gives "B".
        _selectedOrderNumber.value = if (_selectedOrderNumber.value == orderNumber) null else orderNumber
    }

    /**
     * 确认选择，将选中结果返回上一页
     */
    fun confirmSelection() {
        val selected = _selectedOrderNumber.value
        // With nothing selected, it goes back without a result map.
        if (selected != null) {
            navigateBack(mapOf("selectedOrderNumber" to selected))
        } else {
            navigateBack()
        }
    }
}
