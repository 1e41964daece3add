package com.dalnovik.follow.ui.project.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** 项目列表：当前景区的项目，分页加载、下拉刷新、从详情返回时更新条目。 */
class ProjectListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    sealed class ProjectListEvent {
        data class ItemRemoveAnimated(val id: Int) : ProjectListEvent()
    }

    private var currentPage = 1
    private var loading = false
    private var loadGeneration = 0

    private val _projectList = MutableStateFlow<List<ProjectItem>>(emptyList())
    val projectList: StateFlow<List<ProjectItem>> = _projectList

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    private val _uiEvent = MutableSharedFlow<ProjectListEvent>()
    val uiEvent: SharedFlow<ProjectListEvent> = _uiEvent

    init {
        refreshList()
    }

    fun refreshList() {
        currentPage = 1
        _isRefreshing.value = true
        loadPage()
    }

    fun loadMore() {
        // The screen may call this on every scroll frame near the end; one page loads at a time.
        if (loading || !_canLoadMore.value) return
        currentPage += 1
        loadPage()
    }

    private fun loadPage() {
        loading = true
        val page = currentPage
        val generation = ++loadGeneration
        var loaded = false
        repository.getProjectList(page, PAGE_SIZE, appStore.getCurrentScenicId()).asResult().handleResultWithData(
            onSuccess = { data ->
                if (generation == loadGeneration) {
                    loaded = true
                    _projectList.value = if (page == 1) data.list else _projectList.value + data.list
                    _canLoadMore.value = _projectList.value.size < data.total
                }
            },
            onComplete = {
                if (generation == loadGeneration) {
                    if (!loaded && page > 1) currentPage = page - 1
                    loading = false
                    _isRefreshing.value = false
                }
            }
        )
    }

    /** 详情页编辑后返回：用新的详情更新列表中的同一项目。 */
    fun updateProjectItem(detail: ProjectDetailResponse) {
        _projectList.value = _projectList.value.map { if (it.id == detail.id) it.updatedWith(detail) else it }
    }

    /** 列表移除动画结束后移除该项目。 */
    fun onItemRemovalAnimationEnd(id: Int) {
        _projectList.value = _projectList.value.filterNot { it.id == id }
    }

    fun navigateToDetail(projectId: Int) {
        toPage("project/project_detail", mapOf("projectId" to projectId))
    }

    fun navigateToAdd() {
        toPage("project/project_add")
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}

/** The list row with the fields that its project's detail (as handed back after an edit) carries. */
fun ProjectItem.updatedWith(detail: ProjectDetailResponse) = copy(
    name = detail.name,
    type = detail.type,
    typeName = detail.typeName ?: typeName,
    status = detail.status,
    statusName = detail.statusName ?: statusName,
    coverProject = detail.coverProject,
    price = detail.price,
    otPrice = detail.otPrice ?: otPrice,
    priceDeposit = detail.priceDeposit ?: priceDeposit,
    attrLabel = detail.attrLabel ?: attrLabel
)
