/*
 * Holds the state of the location report history screen and pages it from the repository. The
 * initial load from init and every filter or date change go through loadReportList with refresh
 * set, which restarts at page one and replaces the list, while load-more appends the next page.
 * Results are exposed as read-only state flows, though isLoading and _isRefreshing stay publicly
 * writable. A generation counter drops the results of requests that a later refresh has
 * superseded, so an older response cannot overwrite newer filter results.
 */
package com.dalnovik.follow.ui.locationreport.history.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.LocationReportHistoryItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 点位上报记录页面的ViewModel
 */
class LocationReportHistoryViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    // 是否正在加载
    var isLoading = false

    // 报告列表数据
    private val _reportList: MutableStateFlow<List<LocationReportHistoryItem>> = MutableStateFlow(emptyList())
    val reportList: StateFlow<List<LocationReportHistoryItem>> = _reportList.asStateFlow()

    // 筛选条件
    private val _selectedFilter = MutableStateFlow(LocationReportFilterType.ALL)
    val selectedFilter: StateFlow<LocationReportFilterType> = _selectedFilter.asStateFlow()

    // 刷新状态
    val _isRefreshing : MutableStateFlow<Boolean> = MutableStateFlow(false)

    // 是否可以加载更多
    private val _canLoadMore : MutableStateFlow<Boolean> = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    // 开始日期
    private val _startDate = MutableStateFlow<LocalDate?>(null)
    val startDate: StateFlow<LocalDate?> = _startDate.asStateFlow()

    // 结束日期
    private val _endDate = MutableStateFlow<LocalDate?>(null)
    val endDate: StateFlow<LocalDate?> = _endDate.asStateFlow()

    // 日期选择器状态
    private val _isDatePickerDialogShow = MutableStateFlow(false)
    val isDatePickerDialogShow: StateFlow<Boolean> = _isDatePickerDialogShow.asStateFlow()

    /**
     * The next page to request; it is reset to 1 on refresh and advanced only after a successful
     * response from the current generation.
     */
    private var currentPage = 1

    // Bumped on each refresh; responses from older requests are ignored.
    private var requestGeneration = 0
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    private val pageSize = 10

    /**
     * The first page is requested as soon as the view model is created.
     */
    init {
        loadReportList(refresh = true)
    }

    /**
     * 加载上报记录列表
     */
    fun loadReportList(refresh: Boolean = false) {
        // A non-refresh load is dropped while another one is in flight, but a refresh always
        // proceeds and may overlap an earlier request; the generation check then discards that
        // older response.
        if (isLoading && !refresh) return

        val userId = appStore.getUserId()
        // A blank user ID stops the load before any flag changes, so the refresh indicator is
        // never turned on.
        if (userId.isBlank()) {
            Toaster.show("获取用户ID失败")
            return
        }

        viewModelScope.launch {
            if (refresh) {
                // Incrementing here marks every request launched earlier as stale.
                requestGeneration++
                currentPage = 1
                _isRefreshing.value = true
            }
            // This is read after the possible increment, so a refresh owns the new generation and
            // a load-more shares the current one; for example, a load-more started at generation 3
            // is ignored if a refresh moves the counter to 4 before its response arrives.
            val generation = requestGeneration

            isLoading = true

            // 格式化日期参数
            val startDate = _startDate.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            // Each bound is sent as a yyyy-MM-dd string, or as null when no date is set.
            val endDate = _endDate.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

            repository.getLocationReportList(
                userId,
                currentPage,
                pageSize,
                _selectedFilter.value.typeCode,
                startDate,
                endDate
            ).asResult().handleResultWithData(
                onSuccess = {
                    if (generation != requestGeneration) return@handleResultWithData
                    val newList = if (refresh) {
                        // A refresh replaces the list, and a null response body yields an empty
                        // list.
                        it?.list ?: emptyList()
                    } else {
                        // Load-more appends the new page; canLoadMore then stays true while the
                        // combined size is below total, for example 20 of 25 gives true and 25 of
                        // 25 gives false, and a null body makes total 0, which stops paging.
                        _reportList.value + (it?.list ?: emptyList())
                    }

                    _reportList.value = newList
                    _canLoadMore.value = newList.size < (it?.total ?: 0)
                    currentPage++
                },
                onError = { message, _ ->
                    Toaster.show(message)
                },

                onDismiss = {
                    if (generation == requestGeneration) {
                        // Only the current generation clears the flags, so a stale request
                        // finishing late cannot hide the indicator of a newer refresh.
                        isLoading = false
                        _isRefreshing.value = false
                    }
                }
            )
        }
    }

    /**
     * 选择筛选条件
     */
    fun selectFilter(filterType: LocationReportFilterType) {
        // A new filter restarts from page one, because the pages already loaded belong to the old
        // filter.
        _selectedFilter.value = filterType
        loadReportList(refresh = true)
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        loadReportList(refresh = true)
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // The call is ignored when the total shows nothing remains or while a refresh is running,
        // so a page is never appended onto a list that is about to be replaced.
        if (_canLoadMore.value && !_isRefreshing.value) {
            loadReportList(refresh = false)
        }
    }

    /**
     * 显示日期选择器对话框
     */
    fun showDatePickerDialog() {
        _isDatePickerDialogShow.value = true
    }

    /**
     * 隐藏日期选择器对话框
     */
    fun hideDatePickerDialog() {
        _isDatePickerDialogShow.value = false
    }

    /**
     * 更新日期范围
     */
    fun updateDateRange(startDate: LocalDate?, endDate: LocalDate?) {
        // Either bound may be null, and it is then left out of the filter as null.
        _startDate.value = startDate
        _endDate.value = endDate
        loadReportList(refresh = true)
    }

    /**
     * 清除日期筛选
     */
    fun clearDateFilter() {
        _startDate.value = null
        _endDate.value = null
        loadReportList(refresh = true)
    }
}
