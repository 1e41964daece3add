/*
 * Shows the project list screen and keeps it in sync with changes made on other screens.
 * ProjectListRoute collects the ViewModel's list, refresh and paging flows. It reads flags and a
 * JSON payload that other screens leave in the current back stack entry's savedStateHandle, and
 * answers them by refreshing the list or patching a single item. It also keeps a per-id visibility
 * map so that a removal first plays an exit animation and only then tells the ViewModel to drop
 * the data. ProjectListScreen renders the list with pull-to-refresh and near-end paging, or an
 * empty state when there is nothing to show.
 */
package com.dalnovik.follow.ui.project.view

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.gson.Gson
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.view.EmptyStateView
import com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * 项目列表页入口
 *
 */
@Composable
fun ProjectListRoute(
    model: ProjectListViewModel = koinViewModel(),
    navController: NavHostController
) {
    val projectList by model.projectList.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    // Maps project id to whether its card is shown. Because this is snapshot state, writing false
    // recomposes just that item and starts its exit animation; an id with no entry is treated as
    // visible.
    val visibilityMap = remember { mutableStateMapOf<Int, Boolean>() }

    val scope = rememberCoroutineScope()
    // Held as state, so reading value below recomposes and re-keys the effects whenever the top
    // back stack entry changes.
    val navBackStackEntryState = navController.currentBackStackEntryAsState()

    val savedStateHandle = navBackStackEntryState.value?.savedStateHandle
    // Keyed on the handle, so the effect restarts for each new entry. The key is removed after
    // handling so a later restart with the same entry does not refresh a second time.
    LaunchedEffect(savedStateHandle) {
        if (savedStateHandle == null) return@LaunchedEffect
        snapshotFlow { savedStateHandle.get<String>("project_name_changed") }
            .collect { changed ->
                if (changed != null) {
                    model.refreshList()
                    savedStateHandle.remove<String>("project_name_changed")
                }
            }
    }

    val currentRoute = navBackStackEntryState.value?.destination?.route
    // Runs each time the top route changes, and acts only once the list route is on top again.
    LaunchedEffect(currentRoute) {
        if (currentRoute != "project/project_list") return@LaunchedEffect
        // After the wait the entry is read again rather than captured, so the handle used is
        // whichever entry is current once the delay ends.
        delay(200)
        val saved = navBackStackEntryState.value?.savedStateHandle ?: return@LaunchedEffect
        if (saved.get<Boolean>("refresh") == true) {
            model.refreshList()
            saved.remove<Boolean>("refresh")
        }
        // The payload is removed on success and on failure alike, so a payload that cannot be
        // parsed is not retried each time the user returns.
        val updatedDetailJson = saved.get<String>("updatedProjectDetailJson")
        if (updatedDetailJson != null) {
            try {
                val updatedDetail = Gson().fromJson(updatedDetailJson, ProjectDetailResponse::class.java)
                model.updateProjectItem(updatedDetail)
                saved.remove<String>("updatedProjectDetailJson")
            } catch (e: Exception) {
                Log.e("ProjectList", "反序列化 updatedProjectDetail 失败: ${e.message}")
                saved.remove<String>("updatedProjectDetailJson")
            }
        }
    }

    // 页面进入时检查数据一致性
    LaunchedEffect(Unit) {
        // Runs once, on first composition and without the delay above, for the same
        // updatedProjectDetailJson key; whichever effect reads it first consumes it, because both
        // remove the key.
        val entry = navBackStackEntryState.value
        val route = entry?.destination?.route
        if (route != "project/project_list") return@LaunchedEffect
        val saved = navBackStackEntryState.value?.savedStateHandle ?: return@LaunchedEffect

        // 检查是否有待处理的更新
        val updatedDetailJson = saved.get<String>("updatedProjectDetailJson")
        if (updatedDetailJson != null) {
            try {
                val updatedDetail = Gson().fromJson(updatedDetailJson, ProjectDetailResponse::class.java)
                model.updateProjectItem(updatedDetail)
                saved.remove<String>("updatedProjectDetailJson")
            } catch (e: Exception) {
                Log.e("ProjectList", "定期检查反序列化 updatedProjectDetail 失败: ${e.message}")
                saved.remove<String>("updatedProjectDetailJson")
            }
        }
    }

    // 维护每个项目的删除动画可见标记，确保所有 id 存在
    LaunchedEffect(projectList) {
        // Adds new ids as visible; putIfAbsent keeps a false flag for an item whose exit animation
        // is still running. Ids no longer in the list are then dropped, for example list [1,3]
        // with map {1:true,2:false,3:true} leaves {1:true,3:true}.
        val ids = projectList.map { it.id }.toSet()
        projectList.forEach { project ->
            visibilityMap.putIfAbsent(project.id, true)
        }
        val removed = visibilityMap.keys - ids
        removed.forEach { visibilityMap.remove(it) }
    }

    // 处理删除动画事件
    LaunchedEffect(Unit) {
        // Collects ViewModel events for as long as the route stays composed; only
        // ItemRemoveAnimated is handled here.
        model.uiEvent.collect { event ->
            if (event is ProjectListViewModel.ProjectListEvent.ItemRemoveAnimated) {
                // Each removal runs in its own coroutine, so the collector is not held by the
                // delay and several removals can animate at once.
                scope.launch {
                    // 先将动画标记置为不可见
                    visibilityMap[event.id] = false
                    // 等待动画完成（约300ms），再返回 VM 移除数据与结束标记
                    delay(320)
                    // 320 ms is longer than the slowest exit part (a 300 ms slide), so the data is
                    // removed only after the card has left the screen; a shorter wait would cut
                    // the animation off.
                    model.onItemRemovalAnimationEnd(event.id)
                }
            }
        }
    }

    // The live map itself is passed rather than a copy, so flag changes reach the items without a
    // new list.
    ProjectListScreen(
        onBack = model::navigateBack,
        projectList = projectList,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onRefresh = model::refreshList,
        onLoadMore = model::loadMore,
        onDetailClick = model::navigateToDetail,
        onAddClick = model::navigateToAdd,
        visibilityStates = visibilityMap
    )
}

/**
 * 项目列表页UI（Material3）
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProjectListScreen(
    onBack: () -> Unit,
    projectList: List<ProjectItem>,
    isRefreshing: Boolean,
    canLoadMore: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onDetailClick: (Int) -> Unit,
    onAddClick: () -> Unit,
    visibilityStates: SnapshotStateMap<Int, Boolean>
) {
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()
    
    // 监听列表滚动，触底时触发加载
    LaunchedEffect(listState, projectList.size, canLoadMore, isRefreshing) {
        snapshotFlow { 
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.collect { lastVisibleItemIndex ->
            // 接近列表末尾且满足加载条件时加载下一页
            if (lastVisibleItemIndex != null && 
                projectList.isNotEmpty() && 
                lastVisibleItemIndex >= projectList.size - 8 &&
                canLoadMore &&
                !isRefreshing) {
                onLoadMore()
            }
        }
    }
    
    // The top bar holds the title with a divider beneath it. The bottom bar puts the create button
    // above the navigation bar insets on a white background.
    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppTitleBar(title = "项目管理", onBackClick = onBack)
                HorizontalDivider(thickness = 1.dp, color = BorderLight)
            }
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 15.dp, vertical = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Button(
                    onClick = onAddClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Primary
                    )
                ) { 
                    Text(
                        text = "新建项目",
                        style = MaterialTheme.typography.bodyMedium
                    ) 
                }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .pullToRefresh(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    onRefresh = onRefresh
                )
        ) {
            when {
                // While refreshing, the list is used even if it is empty, so the empty state does
                // not show during the first load; it appears only when not refreshing and the list
                // is empty.
                isRefreshing || projectList.isNotEmpty() -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = androidx.compose.foundation.layout.PaddingValues(
                            horizontal = 15.dp,
                            vertical = 12.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Keying by id keeps each item's AnimatedVisibility state bound to the
                        // same project when items are inserted or removed. LazyColumn requires
                        // these keys to be unique.
                        items(
                            items = projectList,
                            key = { item -> item.id }
                        ) { item ->
                            val visible = visibilityStates[item.id] ?: true
                            // A card that starts visible appears without animation. Setting its
                            // flag to false slides it right by its full width over 300 ms while it
                            // fades out over 200 ms; the 200 ms fade-in plays only if the flag
                            // turns back to true.
                            AnimatedVisibility(
                                visible = visible,
                                enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(200)),
                                // 删除动画：向右平移 + 淡出
                                exit = slideOutHorizontally(
                                    animationSpec = androidx.compose.animation.core.tween(300),
                                    targetOffsetX = { fullWidth -> fullWidth }
                                ) + fadeOut(animationSpec = androidx.compose.animation.core.tween(200))
                            ) {
                                ProjectItemCard(
                                    item = item,
                                    onClick = { onDetailClick(item.id) }
                                )
                            }
                        } 
                        
                    }
                }
                else -> {
                    // The empty state is centred in the content area, and its action opens the
                    // same create flow as the bottom button.
                    Box(modifier = Modifier.align(Alignment.Center), contentAlignment = Alignment.Center) {
                        EmptyStateView(
                            modifier = Modifier,
                            message = R.string.project_list_empty,
                            actionText = "新建项目",
                            onActionClick = onAddClick
                        )
                    }
                }
            }
            
            // 下拉刷新指示器
            PullToRefreshDefaults.Indicator(
                modifier = Modifier.align(Alignment.TopCenter),
                state = pullToRefreshState,
                isRefreshing = isRefreshing,
                color = Primary
            )
        }
    }
}
