/*
 * Loads the paged settings change log for the current scenic area, optionally narrowed to the
 * stored punch spot, and exposes it as state flows for the UI. The init block starts the first
 * refresh. refreshList reloads from page 1, and loadMore asks for the next page. Both go through
 * loadList, which uses isLoading to block overlapping requests, calls the repository on the IO
 * dispatcher and merges each successful page into items.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.network.model.response.ScenicQueueSettingChangeLogItem
import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 排队设置变更记录：
 * - 仅拉取当前景区+机位的列表数据并展示
 */
class ScenicQueueSettingChangeLogViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /**
     * Requested page size, also passed to mergeListSmart with each page.
     */
    private val pageSize = 20

    private val _items = MutableStateFlow<List<ScenicQueueSettingChangeLogItem>>(emptyList())
    val items: StateFlow<List<ScenicQueueSettingChangeLogItem>> = _items.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    /**
     * Stays true until the first load finishes, or until loadList rejects the scenic id.
     */
    private val _initialLoading = MutableStateFlow(true)
    val initialLoading: StateFlow<Boolean> = _initialLoading.asStateFlow()

    /**
     * Page the next load-more requests, while a refresh always sends page 1.
     */
    private var currentPage = 1
    private var totalCount = 0
    /**
     * Blocks overlapping requests. It is set in loadList and cleared only in the finish callback.
     */
    private var isLoading = false

    init {
        loadList(refresh = true)
    }

    fun loadMore() {
        // Does nothing when the last response left nothing to load or a request is still showing
        // as running.
        if (!_canLoadMore.value || _isRefreshing.value || _isLoadingMore.value) return
        loadList(refresh = false)
    }

    fun refreshList() {
        loadList(refresh = true)
    }

    private fun loadList(refresh: Boolean) {
        // A scenic id that fails to parse or is below 1 ends the initial loading and prompts the
        // user to pick a scenic area, so no request is sent.
        val scenicId = appStore.currentScenicId.toLongOrNull()?.takeIf { it >= 1L } ?: run {
            _initialLoading.value = false
            Toaster.show("请先选择景区")
            return
        }
        // The spot id is optional, and a value that fails to parse or is below 1 is sent as null.
        val spotId = appStore.scenicQueuePunchSpotId.toLongOrNull()?.takeIf { it >= 1L }
        if (isLoading) return
        isLoading = true
        val pageToLoad = if (refresh) 1 else currentPage

        viewModelScope.launch {
            if (refresh) _isRefreshing.value = true else _isLoadingMore.value = true

            // Success sets totalCount and advances currentPage, and any error leaves the list
            // unchanged. For example, with total 45 and 20 merged items after a refresh, the next
            // page is 2 and canLoadMore is true. Once 45 items are held, canLoadMore becomes
            // false.
            handleResultWithData(
                result = repository.scenicQueueSettingChangeLog(
                    scenicId = scenicId,
                    spotId = spotId,
                    page = pageToLoad,
                    pageSize = pageSize,
                ).flowOn(Dispatchers.IO).asResult(),
                showSuccessMsg = true,
                onSuccessCallback = { data ->
                    val pageData = data.data ?: return@handleResultWithData
                    totalCount = pageData.total
                    _items.value = mergeListSmart(
                        oldList = _items.value,
                        newList = pageData.list,
                        refresh = refresh,
                        pageSize = pageSize,
                        allowDuplicateSignatures = true,
                    )
                    // 下一次加载更多时请求的页码
                    currentPage = if (refresh) 2 else currentPage + 1
                    _canLoadMore.value = totalCount > _items.value.size
                },
                onErrorCallback = { },
                onFinishCallback = {
                    _isRefreshing.value = false
                    _isLoadingMore.value = false
                    _initialLoading.value = false
                    isLoading = false
                },
            )
        }
    }

}
