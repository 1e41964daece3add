/*
 * Loads an editor task list page by page from the repository and exposes it, along with loading,
 * refreshing and load-more flags, as read-only StateFlows for the UI. Each loadTaskList call
 * collects one repository flow in viewModelScope. A successful response is mapped into
 * TaskManagementEditorItem rows, which replace or extend the list, and then currentPage advances.
 * A refresh first cancels every running child coroutine of the scope and resets the page to 1, so
 * only its own response updates state. The init block starts a refresh as soon as the ViewModel is
 * created.
 */
package com.dalnovik.follow.ui.task.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 任务管理（剪辑端）ViewModel，管理任务列表加载逻辑
 */
class TaskManagementEditorViewModel(private val repository: NetWorkRepository) : ViewModel() {

    // 任务列表状态
    private val _taskList = MutableStateFlow<List<TaskManagementEditorItem>>(emptyList())
    val taskList: StateFlow<List<TaskManagementEditorItem>> = _taskList.asStateFlow()

    // 加载状态
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 下拉刷新状态
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // 分页参数
    private var currentPage = 1
    /**
     * Holds the total reported by the server, which is compared with the loaded list size to
     * decide whether more pages exist.
     */
    private var totalCount = 0

    // 是否还能加载更多
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    // 正在加载更多（防并发请求）
    private var isLoadingMore = false

    init {
        loadTaskList(refresh = true)
    }

    /**
     * 加载任务列表（分页）
     * @param refresh true=下拉刷新（重置页码），false=上拉加载更多
     */
    private fun loadTaskList(refresh: Boolean) {
        // Load-more is ignored while another load-more is running or when no pages remain, and a
        // refresh always proceeds. Until a first success arrives canLoadMore is false, so
        // load-more does nothing.
        if (!refresh && (isLoadingMore || !_canLoadMore.value)) return

        if (refresh) {
            // Requests still in flight are cancelled so their late responses cannot touch the list or page.
            viewModelScope.coroutineContext.cancelChildren()
            isLoadingMore = false
            // These flags are reset here because a cancelled load-more cannot clear them itself.
            _isLoading.value = false
            currentPage = 1
            _isRefreshing.value = true
        } else {
            isLoadingMore = true
            _isLoading.value = true
        }

        repository.editorTaskList(currentPage)
            .flowOn(Dispatchers.IO).asResult().onEach { result ->
            when (result) {
                is Result.Success -> {
                    val response = result.data
                    // A failed response or one without data leaves the list, page and total
                    // unchanged, but the loading flags below are still cleared.
                    if (response?.isSucceeded() == true && response.data != null) {
                        val data = response.data
                        totalCount = data.total

                        val items = data.list.map { listItem ->
                            TaskManagementEditorItem(
                                id = listItem.taskId.toString(),
                                title = listItem.taskName,
                                taskDescription = listItem.description.ifEmpty { "暂无描述" },
                                checkinPoint = listItem.scenicName,
                                submitTime = listItem.createTime,
                                acceptStatus = listItem.taskStatus,
                                acceptStatusName = listItem.taskStatusText,
                                acceptTime = listItem.acceptTime ?: "-",
                                acceptorName = listItem.editorName.ifEmpty { "-" },
                                acceptorPhone = listItem.editorPhone.ifEmpty { "-" },
                                materials = listItem.taskMedia.map { media ->
                                    TaskMaterialItem(
                                        coverUrl = media.coverUrl,
                                        fileUrl = media.fileUrl,
                                        isVideo = media.fileType == 1
                                    )
                                }.filter { it.fileUrl.isNotEmpty() }
                            )
                        }

                        // 追加或替换列表
                        _taskList.value = if (refresh || currentPage == 1) {
                            items
                        } else {
                            // For example, with 20 rows loaded, page 2 adds 20 more for 40. With a
                            // total of 45, canLoadMore stays true, and once 45 rows are loaded it
                            // turns false.
                            _taskList.value + items
                        }
                        // After this step currentPage points at the next page to request, so after
                        // a refresh loads page 1 the next load-more asks for page 2.
                        currentPage++
                        _canLoadMore.value = _taskList.value.size < totalCount
                    }
                    _isLoading.value = false
                    _isRefreshing.value = false
                    isLoadingMore = false
                }

                is Result.Error -> {
                    // Shows the exception message, or a fallback text, as a toast and clears all
                    // loading flags, leaving the list as it was.
                    Toaster.show(result.exception?.message ?: "加载失败")
                    _isLoading.value = false
                    _isRefreshing.value = false
                    isLoadingMore = false
                }

                else -> Unit
            }
        }.catch {
            // Exceptions from upstream or from the handler end the collection quietly. Only the
            // flags are cleared here, so later refresh or load-more calls are not blocked.
            _isLoading.value = false
            _isRefreshing.value = false
            isLoadingMore = false
        }.launchIn(viewModelScope)
    }

    /**
     * 下拉刷新
     */
    fun refreshTaskList() {
        loadTaskList(refresh = true)
    }

    /**
     * 上拉加载更多
     */
    fun loadMoreTaskList() {
        loadTaskList(refresh = false)
    }
}
