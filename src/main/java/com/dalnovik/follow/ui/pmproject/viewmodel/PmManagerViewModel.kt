/*
 * Keeps the store manager's own projects as a paged list for the list screen. loadProjects
 * requests pages from the repository with the user id from the app store, replacing the list on
 * page 1 and appending to it afterwards. currentPage, loading and the refresh and load-more flows
 * track each request. Results from the detail screen come back through updateProjectItem and
 * removeProjectItem, which edit the list in place or ask the screen to reload. One-off events go
 * out over SharedFlows, and navigation goes through the base class's toPage and navigateBack.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.project.viewmodel.updatedWith
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** 项目管理（店长）：当前用户创建的项目列表，分页、刷新、打开详情或新增。 */
class PmManagerViewModel(
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    navigator: AppNavigator,
    appState: AppState
) : BaseViewModel(navigator, appState) {

    /**
     * Events for the list screen: a message to show, a request to reload, and a row index to mark
     * selected or unselected.
     */
    sealed class PmEvent {
        data class ShowToast(val message: String) : PmEvent()
        data object Refresh : PmEvent()
        data class SetSelected(val index: Int, val isSelected: Boolean) : PmEvent()
    }

    /**
     * A removal the screen may animate before it calls onItemRemovalAnimationEnd.
     */
    sealed class PmManagerEvent {
        data class ItemRemoveAnimated(val id: Int) : PmManagerEvent()
    }

    /**
     * The last page requested; a failed load-more steps it back so the same page is asked for next
     * time.
     */
    private var currentPage = 1
    /**
     * Set from the start of a request until onComplete, so a second call in the meantime returns
     * at once.
     */
    private var loading = false

    private val _projectList = MutableStateFlow<List<ProjectItem>>(emptyList())
    val projectList: StateFlow<List<ProjectItem>> = _projectList

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    /**
     * Recomputed after each successful page as the loaded count being below the server's total.
     */
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    /**
     * Neither shared flow has replay, so an event emitted while nothing collects is dropped.
     */
    private val _event = MutableSharedFlow<PmEvent>()
    val event: SharedFlow<PmEvent> = _event

    private val _uiEvent = MutableSharedFlow<PmManagerEvent>()
    val uiEvent: SharedFlow<PmManagerEvent> = _uiEvent

    /**
     * Without [forceRefresh] or [isLoadMore] a list already loaded is kept (the screen calls this on
     * every entry); [isLoadMore] fetches the next page while one is left.
     */
    fun loadProjects(forceRefresh: Boolean = false, isLoadMore: Boolean = false) {
        if (loading) return
        if (isLoadMore) {
            if (!_canLoadMore.value) return
            currentPage += 1
        } else {
            // Entering the screen again with items already loaded and no forceRefresh leaves both
            // the list and the page as they are.
            if (!forceRefresh && _projectList.value.isNotEmpty()) return
            currentPage = 1
            _isRefreshing.value = true
        }
        loading = true
        // The page is captured so the success branch knows whether to replace or append. With a
        // total of 23 and PAGE_SIZE 10, page 1 brings 10 items and 10 < 23 keeps load-more on.
        // Page 3 brings the count to 23, which turns it off.
        val page = currentPage
        // showToast is false because onError emits its own ShowToast event; onComplete clears both
        // the loading guard and the refresh flag.
        repository.storeManagerProjectList(page, PAGE_SIZE, appStore.getUserId()).asResult().handleResultWithData(
            onSuccess = { data ->
                _projectList.value = if (page == 1) data.list else _projectList.value + data.list
                _canLoadMore.value = _projectList.value.size < data.total
            },
            onError = { message, _ -> if (isLoadMore) currentPage -= 1; emit(PmEvent.ShowToast(message)) },
            showToast = false,
            onComplete = {
                loading = false
                _isRefreshing.value = false
            }
        )
    }

    fun refreshList() = loadProjects(forceRefresh = true)

    fun loadMore() = loadProjects(isLoadMore = true)

    /** 详情页返回的项目：替换列表中的同一项目并选中它；不在列表中时重新加载。 */
    fun updateProjectItem(item: ProjectItem) {
        // Matching is by id, so the returned item replaces the entry whatever its other fields
        // hold.
        val index = _projectList.value.indexOfFirst { it.id == item.id }
        // An id that is not in the list makes the screen reload instead.
        if (index < 0) {
            emit(PmEvent.Refresh)
            return
        }
        // A changed copy is written back so the StateFlow sees a new list and emits.
        _projectList.value = _projectList.value.toMutableList().also { it[index] = item }
        // The replaced row is then marked selected through an event to the screen.
        emit(PmEvent.SetSelected(index, true))
    }

    /** 详情页返回的详情：以其字段更新列表中的同一项目。 */
    fun updateProjectItem(detail: ProjectDetailResponse) {
        // An unknown id builds a bare ProjectItem holding only that id. Passed on, it is again not
        // found in the list, so the result is a Refresh event rather than a new row.
        updateProjectItem((_projectList.value.firstOrNull { it.id == detail.id } ?: ProjectItem(id = detail.id)).updatedWith(detail))
    }

    /** 详情页删除后返回：从列表移除（列表页不收集 [uiEvent]，不播放移除动画）。 */
    fun removeProjectItem(id: Int) = onItemRemovalAnimationEnd(id)

    /**
     * Called after the removal animation and also directly by removeProjectItem; an id that is not
     * in the list leaves the list unchanged.
     */
    fun onItemRemovalAnimationEnd(id: Int) {
        _projectList.value = _projectList.value.filterNot { it.id == id }
    }

    fun onBack() = navigateBack()

    fun onDetailClick(index: Int) {
        // An index past the end of the list does nothing.
        val item = _projectList.value.getOrNull(index) ?: return
        // The id goes into the route arguments as a string.
        toPage("project/pm_project_detail", mapOf("projectId" to item.id.toString()))
    }

    fun onAddClick() = toPage("project/pm_project_add")

    /**
     * Each event is sent from its own coroutine, so callers need not suspend.
     */
    private fun emit(event: PmEvent) {
        viewModelScope.launch { _event.emit(event) }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
