/*
 * Holds the state behind a paged task list screen and the filters that drive it: tab or status,
 * search text and an optional date range, each exposed as a read-only StateFlow. Every fetch goes
 * through getTaskList, which reads the current filters and page number at call time, replaces the
 * list on page 1 and appends on later pages, then derives canLoadMore from the server's total.
 * Date filtering takes two steps: onStartTimeClick or onEndTimeClick records which bound is being
 * picked, then updateSearchTime checks the picked date against the other bound before reloading
 * from page 1. It also drives the add-task modal, navigation, phone dialing and the list of
 * available albums.
 */
package com.dalnovik.follow.ui.task.viewmodel

import com.dalnovik.follow.network.model.entity.AlbumNumberEntity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.TaskEntity
import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import com.dalnovik.follow.network.model.request.AddTaskRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TaskListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    // 刷新状态
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    // 是否可以加载
    private val _canLoadMore = MutableStateFlow(true)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    // 当前页
    private var currentPage = 1
    /**
     * Total item count reported by the server for the current filters. Refreshes reset it to 0,
     * and loadMore compares the loaded list size against it.
     */
    private var totalCount = 0

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    private val _tabIndex = MutableStateFlow(0)
    val tabIndex: StateFlow<Int> = _tabIndex

    // 时间选择器
    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow

    // 0=开始时间,1=结束时间
    private var pickTimePos = 0

    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime
    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime

    // 任务列表数据
    private val _taskList = MutableStateFlow<List<TaskEntity>>(emptyList())
    val taskList: StateFlow<List<TaskEntity>> = _taskList

    // 添加任务弹窗状态
    private val _isAddTaskModalVisible = MutableStateFlow(false)
    val isAddTaskModalVisible: StateFlow<Boolean> = _isAddTaskModalVisible

    // 相册数据
    private val _albumList = MutableStateFlow<List<AlbumNumberEntity>>(emptyList())
    val albumList: StateFlow<List<AlbumNumberEntity>> = _albumList

    /**
     * Fetches the first page, with the loading indicator, as soon as the ViewModel is created.
     */
    init {
        loadInitialData()
    }

    fun onTabChange(index: Int) {
        _tabIndex.value = index
        refreshOrderList()
    }

    /**
     * The status is stored as the tab index, which getTaskList sends as the third query argument,
     * so tab positions and status codes share one numbering.
     */
    fun setTaskStatus(status: Int) {
        _tabIndex.value = status
        refreshOrderList()
    }

    /**
     * Only the page and total are reset here. canLoadMore is recomputed when the new data arrives,
     * and isRefreshing is cleared in onEnd.
     */
    fun refreshOrderList() {
        currentPage = 1
        totalCount = 0
        _isRefreshing.value = true
        getTaskList(isLoading = true)
    }

    /**
     * Unlike refreshOrderList, this also reopens canLoadMore and leaves isRefreshing untouched.
     */
    private fun loadInitialData() {
        currentPage = 1
        totalCount = 0
        _canLoadMore.value = true
        getTaskList(isLoading = true) {
        }
    }

    /**
     * Only stores the text without reloading. The next fetch picks it up, and an empty string is
     * sent as null.
     */
    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }

    /**
     * Sets both bounds at once without the ordering checks that updateSearchTime applies, then
     * reloads from page 1.
     */
    fun updateDateRange(start: LocalDate?, end: LocalDate?) {
        _startTime.value = start
        _endTime.value = end
        // 重新加载数据
        getFirstList()
    }

    /**
     * Resets the page but not totalCount, and fetches without the loading indicator.
     */
    private fun getFirstList() {
        currentPage = 1
        getTaskList()
    }

    fun getTaskList(
        isLoading: Boolean = false,
        onComplete: (() -> Unit)? = null
    ) {
        // The same isLoading flag gates hideLoading in onEnd, so the indicator is hidden only when
        // this call showed it.
        if (isLoading) {
            showLoading()
        }

        val scenicId = appStore.getCurrentScenicId()

        // Dates are sent as yyyy-MM-dd strings, or null when unset. If the server reports a total
        // of 25 and pages return 10, 10 and 5 items, canLoadMore stays true after 10 and 20 items
        // and turns false at 25.
        repository.photographerTaskList(
            scenicId,
            currentPage,
            _tabIndex.value,
            _startTime.value?.let {
                it.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            },
            _endTime.value?.let {
                it.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            },
            _searchText.value.takeIf { it.isNotEmpty() }
        ).asResult().handleResultWithData(
            onData = { data ->
                android.util.Log.d("TaskListVM", "Received tasks: ${data.list.size}")
                data.list.forEach { task ->
                    android.util.Log.d("TaskListVM", "Task[${task.iD}]: ${task.name}")
                    task.media?.forEachIndexed { index, media ->
                        android.util.Log.d(
                            "TaskListVM",
                            "  Media[$index]: ${media.fileUrl}"
                        )
                    }
                }
                totalCount = data.total
                val newData = data.list

                if (currentPage == 1) {
                    // 第一页，替换数据
                    _taskList.value = newData
                } else {
                    // 后续页，追加数据
                    _taskList.value = _taskList.value + newData
                }

                // 检查是否还有更多数据
                _canLoadMore.value = _taskList.value.size < totalCount
            },
            onEnd = {
                if (isLoading) {
                    // isRefreshing is cleared in onEnd, whatever the data outcome, which ends the
                    // refresh indicator started by refreshOrderList.
                    hideLoading()
                }
                _isRefreshing.value = false
                // 调试日志
                android.util.Log.d("TaskListVM", "Task list updated: ${_taskList.value.size} items")
            }
        )
    }

    /**
     * Sends the same request and applies the same replace/append and canLoadMore logic as
     * getTaskList, but without logging or a completion callback.
     */
    fun getTaskList2(isLoading: Boolean = false) {
        if (isLoading) {
            showLoading()
        }

        val scenicId = appStore.getCurrentScenicId()

        repository.photographerTaskList(
            scenicId,
            currentPage,
            _tabIndex.value,
            _startTime.value?.let {
                it.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            },
            _endTime.value?.let {
                it.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            },
            _searchText.value.takeIf { it.isNotEmpty() }
        ).asResult().handleResultWithData(
            onData = { data ->
                totalCount = data.total
                val newData = data.list

                if (currentPage == 1) {
                    // 第一页，替换数据
                    _taskList.value = newData
                } else {
                    // 后续页，追加数据
                    _taskList.value = _taskList.value + newData
                }

                // 检查是否还有更多数据
                _canLoadMore.value = _taskList.value.size < totalCount
            },
            onEnd = {
                if (isLoading) {
                    hideLoading()
                }
                _isRefreshing.value = false
            }
        )
    }

    /**
     * pickTimePos must already be set by onStartTimeClick or onEndTimeClick. Otherwise the date
     * goes to whichever bound was picked last, or to the start bound by default.
     */
    fun updateSearchTime(date: LocalDate) {
        // 判断是选择开始时间还是结束时间
        if (pickTimePos == 0) {
            // 选择开始时间
            handleStartTimeSelection(date)
        } else {
            // 选择结束时间
            handleEndTimeSelection(date)
        }
    }

    // 处理开始时间选择
    private fun handleStartTimeSelection(date: LocalDate) {
        // 如果没有结束时间，直接更新开始时间
        if (_endTime.value == null) {
            // With no end bound, any start date is accepted.
            _startTime.value = date
            getFirstList()
            return
        }

        // 检查选择的日期是否大于结束时间
        if (date.isAfter(_endTime.value)) {
            // A rejected date leaves the start bound unchanged and triggers no reload. A start
            // equal to the end date passes, because isAfter is strict.
            Toaster.show("开始时间不能大于结束时间")
            return
        }

        // 更新开始时间并重新获取数据
        _startTime.value = date
        getFirstList()
    }

    // 处理结束时间选择
    private fun handleEndTimeSelection(date: LocalDate) {
        // 如果没有开始时间，直接更新结束时间
        if (_startTime.value == null) {
            // With no start bound, any end date is accepted.
            _endTime.value = date
            getFirstList()
            return
        }

        // 检查选择的日期是否小于开始时间
        if (date.isBefore(_startTime.value)) {
            // A rejected date leaves the end bound unchanged. An end equal to the start date
            // passes, because isBefore is strict.
            Toaster.show("结束时间不能小于开始时间")
            return
        }

        // 更新结束时间并重新获取数据
        _endTime.value = date
        getFirstList()
    }

    fun loadMore() {
        // Stops paging once the loaded items reach the server total, for example 25 of 25.
        if (_taskList.value.size >= totalCount) {
            _canLoadMore.value = false
            return
        }
        // The page is incremented before fetching, so onData sees a page other than 1 and appends
        // instead of replacing.
        currentPage++
        getTaskList()
    }

    fun showAddTask() {
        _isAddTaskModalVisible.value = true
    }

    fun hideAddTask() {
        _isAddTaskModalVisible.value = false
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    fun toAddTask() {
        toPage("task/task_add")
    }

    fun navigateToTaskDetail(taskId: Int, mediaList: List<TaskMediaEntity>) {
        // The route carries only the task id.
        toPage("task/task_detail/$taskId")
    }

    fun addTask(request: AddTaskRequest) {
        showLoading()
        // The scenic id is always overwritten from the store, whatever the caller set on the
        // request.
        request.scenicId = appStore.getCurrentScenicId()
        repository.addTask(
            request
        ).asResult().handleResultWithData(
            onData = {
                // 添加成功，刷新任务列表
                refreshOrderList()
                hideAddTask()
            },
            onError = { _, _ ->
                hideLoading()
            },
        )
    }

    fun callPhone(phone: String) {
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:$phone")
        ).apply {
            // FLAG_ACTIVITY_NEW_TASK lets the dial screen start from a Context that is not an
            // Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // runCatching swallows any failure to start the dialer, such as no app handling
        // ACTION_DIAL, so the call fails silently.
        runCatching { context.startActivity(intent) }
    }

    // 获取可用相册
    fun getCloudFolderIdList() {
        // Each call replaces the whole album list with the result for the current scenic id.
        val scenicId = appStore.getCurrentScenicId()
        repository.getAvailableAlbumList(
            scenicId
        ).asResult().handleResultWithData(
            onData = { list ->
                // 更新相册列表
                _albumList.value = list
            },
        )
    }

}
