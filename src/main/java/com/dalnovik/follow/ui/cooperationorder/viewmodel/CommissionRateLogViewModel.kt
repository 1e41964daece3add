/*
 * Pages through one sale user's commission-rate change log and publishes the rows and loading
 * flags as StateFlows for the UI. initialize and refreshList start a reset load of page 1, while
 * loadMore asks for pageState.nextPage only when more rows exist and no load is running. Each
 * request goes through the repository on the IO dispatcher. On success onLoadSuccess merges the
 * rows into pageState, and the finish callback runs onLoadFinished to clear the flags. The private
 * isLoading flag lets only one request run at a time.
 */
package com.dalnovik.follow.ui.cooperationorder.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.CommissionRateLogEntity
import com.dalnovik.follow.network.model.entity.CommissionRateLogListResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn

class CommissionRateLogViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {
    private companion object {
        const val PAGE_SIZE = 10
    }

    private var saleUserId: Int = 0
    /**
     * Set in loadList and cleared only in onLoadFinished, so a second call made while a request is
     * running is dropped.
     */
    private var isLoading: Boolean = false

    private val _items = MutableStateFlow<List<CommissionRateLogEntity>>(emptyList())
    val items: StateFlow<List<CommissionRateLogEntity>> = _items.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /**
     * Starts true so the UI shows its first-load state until the first request ends or the id is
     * rejected.
     */
    private val _initialLoading = MutableStateFlow(true)
    val initialLoading: StateFlow<Boolean> = _initialLoading.asStateFlow()

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    /**
     * Holds the merged rows, the clamped total, the next page to request and whether more pages
     * exist.
     */
    private var pageState: CommissionRateLogPageState = CommissionRateLogPageState(emptyList(), 0, 1, false)

    fun initialize(saleUserId: Int) {
        if (saleUserId <= 0) {
            _initialLoading.value = false
            Toaster.show("获客员信息无效")
            return
        }
        // The same id after the first load has ended does not reload. A repeat call while
        // initialLoading is still true reaches loadList, where isLoading drops it.
        if (this.saleUserId == saleUserId && !_initialLoading.value) {
            return
        }
        this.saleUserId = saleUserId
        loadList(reset = true)
    }

    fun refreshList() {
        if (saleUserId <= 0) {
            Toaster.show("获客员信息无效")
            return
        }
        loadList(reset = true)
    }

    fun loadMore() {
        // A page load is not started while a refresh is running, so the two cannot overlap.
        if (!_canLoadMore.value || _isRefreshing.value || _isLoadingMore.value) {
            return
        }
        loadList(reset = false)
    }

    private fun loadList(reset: Boolean) {
        val saleUserId = saleUserId
        if (saleUserId <= 0 || isLoading) {
            return
        }
        isLoading = true
        // After page 2 loads, nextPage is 3.
        val targetPage = if (reset) 1 else pageState.nextPage
        if (reset) {
            _isRefreshing.value = true
        } else {
            _isLoadingMore.value = true
        }

        repository.saleUserCommissionRateLogs(saleUserId, targetPage)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                success = { data ->
                    onLoadSuccess(targetPage, reset, data)
                },
                error = { message, _ ->
                    onLoadError(message)
                },
                finish = { onLoadFinished() }
            )
    }

    private fun onLoadSuccess(
        requestedPage: Int,
        reset: Boolean,
        data: CommissionRateLogListResponse
    ) {
        val current = pageState
        // A refresh replaces the list; paging appends. Duplicates by id are dropped either way.
        val merged = if (reset) {
            data.list.distinctBy { it.id }
        } else {
            (current.items + data.list).distinctBy { it.id }
        }
        // A negative total becomes 0, which makes canLoadMore false.
        val total = data.total.coerceAtLeast(0)
        pageState = CommissionRateLogPageState(
            merged,
            total,
            requestedPage + 1,
            merged.size < total && data.list.isNotEmpty()
        )
        _items.value = merged
        _canLoadMore.value = pageState.canLoadMore
    }

    private fun onLoadError(errorMessage: String) {
        Toaster.show(
            "获取修改记录失败${if (errorMessage.isBlank()) "" else "：$errorMessage"}"
        )
    }

    private fun onLoadFinished() {
        isLoading = false
        _isRefreshing.value = false
        _isLoadingMore.value = false
        // This is cleared after every finished request, including failed ones, so the first-load
        // indicator ends.
        _initialLoading.value = false
    }
}
