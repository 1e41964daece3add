/*
 * Drives a statistics screen through two separate data paths. loadStatistics fetches a summary for
 * a named period ("今日", "昨日", "7日", "本月") into statistics. getStatisticsList fetches paged rows
 * for a date range into statisticsList. Both paths choose the repository call by the user's role
 * code: store-scoped for IP after resolving a store id, and scenic-scoped otherwise. Range changes
 * set startTime/endTime and the display state, then refreshStatistics restarts at page 1. loadMore
 * advances the page and appends rows.
 */
package com.dalnovik.follow.ui.statistics.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.StatisticsResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StatisticsViewModel(
    navigator: AppNavigator, appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {
    // 统计数据状态
    private val _statistics = MutableStateFlow<StatisticsResponse?>(null)
    val statistics: StateFlow<StatisticsResponse?> = _statistics.asStateFlow()

    // 当前选中的时间段
    private val _selectedPeriod = MutableStateFlow("今日")
    val selectedPeriod: StateFlow<String> = _selectedPeriod.asStateFlow()

    // 当前选中时间段对应的日期范围
    private val _selectedPeriodTime = MutableStateFlow("")
    val selectedPeriodTime: StateFlow<String> = _selectedPeriodTime.asStateFlow()

    /**
     * Accumulated rows across loaded pages; page 1 replaces the list and later pages are appended
     * to it.
     */
    private val _statisticsList = MutableStateFlow<List<Any>>(emptyList())
    val statisticsList: StateFlow<List<Any>> = _statisticsList.asStateFlow()

    private val _statisticsRangeText = MutableStateFlow("今日")
    val statisticsRangeText: StateFlow<String> = _statisticsRangeText.asStateFlow()

    private val _rangeStartDate = MutableStateFlow<LocalDate?>(null)
    val rangeStartDate: StateFlow<LocalDate?> = _rangeStartDate.asStateFlow()

    private val _rangeEndDate = MutableStateFlow<LocalDate?>(null)
    val rangeEndDate: StateFlow<LocalDate?> = _rangeEndDate.asStateFlow()

    /**
     * apiFormatter produces the yyyy-MM-dd strings sent to the repository, while uiFormatter
     * builds the yyyy/MM/dd display text.
     */
    private val apiFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val uiFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")

    /**
     * currentPage is 1-based; totalCount is the total reported by the last successful list
     * response and bounds loadMore and canLoadMore.
     */
    private var currentPage = 1
    private var totalCount = 0
    /**
     * Both are empty before any range is applied and after choosing "全部"; otherwise they hold
     * apiFormatter dates.
     */
    internal var startTime = ""
    internal var endTime = ""
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing : StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore : StateFlow<Boolean> = _canLoadMore

    // 时间段映射关系
    private var rangeMap = mapOf(
        "今日" to "1",
        "昨日" to "2",
        "7日" to "3",
        "本月" to "4"
    )

    /**
     * Returns null after showing a toast when the stored id is zero or negative, so callers must
     * abandon their request on null.
     */
    private fun resolveStoreId(): Int? {
        val storeId = appStore.getCurrentStoreId( appStore.getCurrentScenicId())
        if (storeId <= 0) {
            Toaster.show("请先选择店铺")
            return null
        }
        return storeId
    }

    private fun updateSelectedPeriodTime(period: String) {
        val today = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")

        // "7日" starts six days back, giving seven days including today; "本月" runs from the 1st to
        // today; unmatched periods use today alone.
        val (start, end) = when (period) {
            "本月" -> {
                today.withDayOfMonth(1) to today
            }

            "昨日" -> {
                val yesterday = today.minusDays(1)
                yesterday to yesterday
            }

            "7日" -> {
                today.minusDays(6) to today
            }

            else -> today to today
        }

        // This feeds only the summary path; the list path keeps its own text in
        // statisticsRangeText.
        _selectedPeriodTime.value =
            start.format(formatter) + "至" + end.format(formatter)
    }

    /**
     * 初始化数据
     */
    fun initStatistics() {
        // loadStatistics fills the summary, and updateRangeByShortcut sets today's list range and
        // fetches page 1.
        loadStatistics("今日")
        updateRangeByShortcut("今日")
    }

    private fun applyRange(start: LocalDate, end: LocalDate, label: String?) {
        startTime = start.format(apiFormatter)
        endTime = end.format(apiFormatter)
        _rangeStartDate.value = start
        _rangeEndDate.value = end
        // A null label, as passed by updateRangeByCalendar, makes the text from the two dates
        // joined by "至".
        _statisticsRangeText.value = label ?: "${start.format(uiFormatter)}至${end.format(uiFormatter)}"
        // Restarting at page 1 keeps rows from the previous range from being appended to the new
        // one.
        refreshStatistics()
    }

    fun refreshStatistics() {
        // With currentPage at 1, onSuccess replaces the list instead of appending to it.
        currentPage = 1
        _isRefreshing.value = true
        getStatisticsList()
    }

    fun updateRangeByShortcut(shortcut: String) {
        val today = LocalDate.now()
        // Only 今日, 昨日, 7日 and 全部 are matched; any other string, including 本月, changes nothing.
        when (shortcut) {
            "今日" -> applyRange(today, today, "今日")
            "昨日" -> {
                val yesterday = today.minusDays(1)
                applyRange(yesterday, yesterday, "昨日")
            }
            "7日" -> applyRange(today.minusDays(6), today, "7日")
            "全部" -> {
                // Empty strings clear the date filter for "全部" while the display dates become
                // null.
                startTime = ""
                endTime = ""
                _rangeStartDate.value = null
                _rangeEndDate.value = null
                _statisticsRangeText.value = "全部"
                refreshStatistics()
            }
        }
    }

    fun updateRangeByCalendar(start: LocalDate, end: LocalDate) {
        applyRange(start, end, null)
    }

    fun getStatisticsList() {
        // IP users query by store, ESPECIALLY users use the scenic-admin endpoint, and all other
        // roles use the general scenic endpoint.
        val apiFlow = when (appStore.getUserRoleCode()) {
            AppRoleCode.IP -> {
                val storeId = resolveStoreId()
                if (storeId == null) {
                    // No request follows, so the refresh indicator is cleared here.
                    _isRefreshing.value = false
                    return
                }
                repository.storeStatisticsByPage(storeId, currentPage, startTime, endTime)
            }
            AppRoleCode.ESPECIALLY -> {
                // Integer.parseInt throws NumberFormatException if the stored scenic id is not a
                // decimal integer.
                val scenicId = Integer.parseInt(appStore.getCurrentScenicId())
                repository.scenicAdminStatisticsByPage(scenicId, currentPage, startTime, endTime)
            }
            else -> {
                val scenicId = Integer.parseInt(appStore.getCurrentScenicId())
                repository.getStatisticsByPage(scenicId, currentPage, startTime, endTime)
            }
        }
        apiFlow.asResult().handleResultWithData(
            onSuccess = { response ->
                hideLoading()
                val total = response.total
                val data = response.data
                totalCount = total
                _isRefreshing.value = false
                if (currentPage == 1) {
                    _statisticsList.value = data
                } else {
                    // Example: with 20 rows held, 25 more arriving and a total of 45, the list
                    // reaches 45 and canLoadMore becomes false.
                    _statisticsList.value = _statisticsList.value + data
                }
                _canLoadMore.value = _statisticsList.value.size < totalCount
            },
            onError = { _, _ ->
                _isRefreshing.value = false
            }
        )
    }

    fun loadMore() {
        // Stops once every counted row is loaded; with 45 of 45 rows, no page is requested.
        if (_statisticsList.value.size >= totalCount) return
        currentPage++
        getStatisticsList()
    }

    /**
     * 加载指定时间段的统计数据
     * @param period 时间段选项，可选值：本月、昨日、7日、今日
     */
    fun loadStatistics(period: String) {
        // Shown before the role check, so every early return below must call hideLoading.
        showLoading()
        _selectedPeriod.value = period
        updateSelectedPeriodTime(period)

        // Periods missing from rangeMap fall back to "1", the same code used for 今日.
        val range = rangeMap[period] ?: "1"
        val apiFlow = when (appStore.getUserRoleCode()) {
            AppRoleCode.IP -> {
                val storeId = resolveStoreId()
                if (storeId == null) {
                    hideLoading()
                    return
                }
                repository.storeStaticsListByDaily(storeId, range)
            }
            AppRoleCode.ESPECIALLY -> {
                val scenicId = Integer.parseInt(appStore.getCurrentScenicId())
                repository.scenicAdminStaticsListByDaily(scenicId, range)
            }
            else -> {
                val scenicId = Integer.parseInt(appStore.getCurrentScenicId())
                repository.getStaticsListByDaily(scenicId, range)
            }
        }
        // On either error callback, only loading is hidden, and statistics keeps its previous
        // response.
        apiFlow.asResult().handleResultWithData(
            onSuccess = { response ->
                hideLoading()
                _statistics.value = response
            },
            onHandleCommonlyError = { _, _ ->
                hideLoading()
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    /**
     * 选择时间段
     * @param period 时间段，例如：本月、昨日、7日、今日
     */
    fun selectPeriod(period: String) {
        // Affects only the summary path; the list range and pages are left unchanged.
        loadStatistics(period)
    }
}
