/*
 * Shows the project list held by PmManagerViewModel, with pull-to-refresh, paging on scroll and
 * per-card selection. PmManagerRoute collects the ViewModel's flows and owns the selection map,
 * keyed by list index. It turns values handed back through the current back-stack entry's
 * SavedStateHandle, and the ViewModel's one-off events, into reloads, item updates and selection
 * changes. It then passes plain values and callbacks to the private PmManagerScreen, which draws
 * the cards and calls onLoadMore when the bottom of the list comes into view. Reloads call
 * model.loadProjects with forceRefresh = true, and paging calls it with isLoadMore = true.
 */
package com.dalnovik.follow.ui.pmproject.view

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.GrayHint
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.google.gson.Gson
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * 项目管理列表页
 * 展示项目列表、支持下拉刷新、滚动加载更多、选中状态保持
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PmManagerRoute(
    navController: NavHostController,
    model: PmManagerViewModel = koinViewModel(),
    refresh: Boolean = false
) {
    // 初始加载或强制刷新时调用
    LaunchedEffect(refresh) { model.loadProjects(forceRefresh = refresh) }

    // collectAsState re-reads each flow on every emission, so a new list, refresh flag or paging
    // flag recomposes the screen below.
    val projectList by model.projectList.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    // 选中状态（key=项目索引, value=是否选中）
    val selected = remember { mutableStateMapOf<Int, Boolean>() }
    // Bound to this composition, so toast coroutines launched from the event collector are
    // cancelled when the route leaves the screen.
    val scope = rememberCoroutineScope()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Null while there is no back-stack entry; each effect keyed on it then returns early, and
    // restarts when the entry, and so the handle, changes.
    val savedStateHandle = backStackEntry?.savedStateHandle

    // 从详情页返回时刷新列表
    LaunchedEffect(savedStateHandle) {
        val liveData = savedStateHandle?.getLiveData<Boolean>("project_refresh") ?: return@LaunchedEffect
        // The observer ignores the Boolean it receives, so any value written under
        // "project_refresh", true or false, triggers a forced reload.
        val observer = Observer<Boolean> { model.loadProjects(forceRefresh = true) }
        // observeForever is not tied to a lifecycle and delivers a value already stored under the
        // key straight away, so a flag set before this effect starts still causes a reload.
        liveData.observeForever(observer)
        // Suspends until the effect is cancelled by leaving composition or by a new handle; the
        // finally block then detaches the observer so it does not outlive the screen.
        try { awaitCancellation() } finally { liveData.removeObserver(observer) }
    }

    // The add, edit and detail pages hand back "refresh" and "deletedProjectId".
    collectRefreshRequest(savedStateHandle, model)
    collectDeletedProjectId(savedStateHandle, model)

    // 详情页返回时以其详情更新列表中的该项目
    LaunchedEffect(savedStateHandle) {
        // remove both reads and clears the key, so the same JSON is applied at most once even if
        // the effect starts again with this handle.
        val updatedDetailJson = savedStateHandle?.remove<String>("updatedProjectDetailJson") ?: return@LaunchedEffect
        try {
            model.updateProjectItem(Gson().fromJson(updatedDetailJson, ProjectDetailResponse::class.java))
        } catch (e: Exception) {
            // Malformed JSON is only logged, so the list keeps its current item.
            Log.e("PmManager", "反序列化 updatedProjectDetail 失败: ${e.message}")
        }
    }

    // 接收从项目详情页返回的选中项目数据
    LaunchedEffect(savedStateHandle) {
        val liveData = savedStateHandle?.getLiveData<ProjectItem>("project_selected_result") ?: return@LaunchedEffect
        // Each ProjectItem posted under "project_selected_result" goes to model.updateProjectItem.
        val observer = Observer<ProjectItem> { item -> model.updateProjectItem(item) }
        liveData.observeForever(observer)
        try { awaitCancellation() } finally { liveData.removeObserver(observer) }
    }

    // 列表变化时清理不存在的选中索引，避免越界
    LaunchedEffect(projectList) {
        // Only keys past the new end are dropped. Example: the list shrinks from 10 to 6 items
        // with keys {2, 8} selected; 8 is removed and 2 stays, now marking whatever item sits at
        // index 2.
        val invalid = selected.keys.filter { it >= projectList.size }
        invalid.forEach { selected.remove(it) }
    }

    LaunchedEffect(Unit) {
        // Started once per composition with key Unit, so the collector survives recompositions and
        // only ends when the route leaves composition.
        model.event.collect { event ->
            when (event) {
                is PmManagerViewModel.PmEvent.ShowToast -> scope.launch { showHintToast(event.message) }
                is PmManagerViewModel.PmEvent.Refresh -> model.loadProjects(forceRefresh = true)
                is PmManagerViewModel.PmEvent.SetSelected -> {
                    // Clearing first leaves a single entry. Example: {0: true, 3: true} followed
                    // by SetSelected(index = 5, isSelected = true) gives {5: true}.
                    selected.clear()
                    selected[event.index] = event.isSelected
                }

                else -> Unit
            }
        }
    }

    // Refresh and paging share one ViewModel method and differ only in the flag they pass.
    PmManagerScreen(
        onBack = model::onBack,
        projectList = projectList,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onRefresh = { model.loadProjects(forceRefresh = true) },
        onLoadMore = { model.loadProjects(isLoadMore = true) },
        onDetailClick = model::onDetailClick,
        onAddClick = model::onAddClick,
        selected = selected
    )
}

/**
 * 项目管理列表页
 * @param onBack 返回按钮点击
 * @param projectList 项目列表数据
 * @param isRefreshing 是否正在刷新
 * @param canLoadMore 是否允许加载更多
 * @param onRefresh 下拉刷新回调
 * @param onLoadMore 加载更多回调
 * @param onDetailClick 点击项目详情
 * @param onAddClick 点击新增项目
 * @param selected 选中状态（key=项目索引, value=是否选中）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PmManagerScreen(
    onBack: () -> Unit,
    projectList: List<ProjectItem>,
    isRefreshing: Boolean,
    canLoadMore: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onDetailClick: (Int) -> Unit,
    onAddClick: () -> Unit,
    selected: SnapshotStateMap<Int, Boolean>
) {
    // Remembered here, so the scroll position lasts as long as this composable stays in
    // composition.
    val listState = rememberLazyListState()
    // The pullToRefresh modifier and the Indicator below share this state so the indicator follows
    // the drag.
    val pullRefreshState = rememberPullToRefreshState()

    // 自动检测是否滚动到底部，触发加载更多
    LaunchedEffect(listState, projectList.size, canLoadMore, isRefreshing) {
        // The flow emits when the last visible index or the item count changes. The effect keys
        // restart it whenever the list size, canLoadMore or isRefreshing changes.
        snapshotFlow { listState.layoutInfo }
            .distinctUntilChangedBy { (it.visibleItemsInfo.lastOrNull()?.index ?: 0) to it.totalItemsCount }
            .collect { layoutInfo ->
                val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                // Counts every LazyColumn item, including the loading row and the trailing spacer,
                // not just project cards.
                val total = layoutInfo.totalItemsCount
                // Example: 20 projects with canLoadMore true give 22 items (20 cards, loading row,
                // spacer), so paging starts only once index 21, the spacer, is on screen. With
                // nothing laid out yet, the index defaults to 0 and total is 0, which also passes
                // the check.
                if (lastVisibleIndex >= total - 1 && canLoadMore && !isRefreshing) {
                    // A page changes projectList.size and restarts the effect, and snapshotFlow
                    // then emits the current layout first. A short page that still leaves the
                    // bottom visible therefore requests the next page straight away.
                    onLoadMore()
                }
            }
    }

    // The paddingValues Scaffold passes to its content are applied to the list Box, so cards are
    // not drawn under the title bar or the add button.
    Scaffold(
        topBar = {
            // 顶部标题栏
            Column {
                AppTitleBar(title = "项目管理", onNavClick = onBack, showDivider = false)
                // The title bar's own divider is turned off and this 1dp BorderLight line is drawn
                // in its place.
                HorizontalDivider(thickness = 1.dp, color = BorderLight)
            }
        }, bottomBar = {
            // 底部固定新增按钮
            Box(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 15.dp, vertical = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Pinned in bottomBar, so it stays visible while the list scrolls.
                Button(
                    onClick = onAddClick,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text("新增", fontSize = 16.sp)
                }
            }
        }) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .pullToRefresh(
                    isRefreshing = isRefreshing, state = pullRefreshState, onRefresh = onRefresh
                ), contentAlignment = Alignment.TopStart
        ) {
            // Item order is the cards at indices 0 to n-1, then the optional loading row, then the
            // spacer; the bottom check above relies on this count.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 15.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // 项目卡片列表
                items(projectList.size) { index ->
                    ProjectItemCard(
                        item = projectList[index],
                        isSelected = selected[index] ?: false,
                        onDetailClick = { onDetailClick(index) },
                        onSelectClick = {
                            // 点击后切换当前项的选中状态
                            val newSelectedState = !(selected[index] ?: false)
                            selected[index] = newSelectedState
                        })
                }

                // 加载更多提示
                if (canLoadMore) item {
                    // Shown whenever canLoadMore is true, whether or not a request is running.
                    Box(
                        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "正在加载更多...",
                            fontSize = 12.sp,
                            color = GrayHint,
                            modifier = Modifier.padding(vertical = 12.dp)
                        )
                    }
                }

                // 底部留白
                item {
                    // Always the last item, so a laid-out list has a total count of at least 1,
                    // even with no projects.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            // 下拉刷新指示器
            PullToRefreshDefaults.Indicator(
                state = pullRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = Primary
            )
        }
    }
}
