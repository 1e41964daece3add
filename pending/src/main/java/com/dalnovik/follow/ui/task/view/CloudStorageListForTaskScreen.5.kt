package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.utils.DebounceClickHandler

/**
 * 云盘列表页面组件
 *
 * @param onBack 返回点击回调
 * @param onCancel 取消回调
 * @param onConfirm 确认回调
 * @param searchText 搜索文本
 * @param onSearchChange 搜索文本变化回调
 * @param onRefresh 刷新回调
 * @param files 文件列表
 * @param onLoadMore 加载更多回调
 * @param onRetry 滚动接近底部时触发的回调
 * @param isLoading 是否正在加载
 * @param isRefreshing 是否正在刷新
 * @param onFileClick 文件点击回调
 * @param onFileLongClick 文件长按回调
 * @param selectedFiles 已选中的文件列表（支持多选）
 * @param isSelectionMode 是否处于选择模式
 * @param onDismiss 关闭回调
 * @param onPageChange 页面切换回调
 * @param onCreateFolder 新建文件夹回调
 * @param showEmpty 是否显示空提示
 * @param onSort 排序回调
 * @param onFilter 过滤回调
 * @param onDelete 删除
 * @param onMove 移动
 * @param onItemPositionChange 点击项位置回调
 * @param onItemSelected 选中项回调
 * @param enable 状态值
 * @param position 位置
 * @param selectedIds 已选择的云盘文件
 * @param expandedIds 展开的云盘目录
 */

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class, ExperimentalFoundationApi::class)
@Composable
fun CloudStorageListForTaskScreen(
    onBack: () -> Unit = {},
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {},
    searchText: String = "",
    onSearchChange: (String) -> Unit = {},
    onRefresh: () -> Unit = {},
    files: List<CloudFileEntity> = emptyList(),
    onLoadMore: () -> Unit = {},
    onRetry: () -> Unit = {},
    isLoading: Boolean = false,
    isRefreshing: Boolean = false,
    onFileClick: (CloudFileEntity) -> Unit = {},
    onFileLongClick: (CloudFileEntity) -> Unit = {},
    selectedFiles: List<CloudFileEntity> = emptyList(),
    isSelectionMode: Boolean = true,
    onDismiss: () -> Unit = {},
    onPageChange: (Int) -> Unit = {},
    onCreateFolder: () -> Unit = {},
    showEmpty: Boolean = false,
    isEnabled: Boolean = false,
    onSort: () -> Unit = {},
    onFilter: () -> Unit = {},
    onDelete: () -> Unit = {},
    onMove: () -> Unit = {},
    onItemPositionChange: (Int) -> Unit = {},
    onItemSelected: (Int) -> Unit = {},
    enable: Int = 2,
    position: Int = 0,
    selectedIds: Set<Int> = emptySet(),
    expandedIds: Set<Int> = emptySet(),
) {

    // Remembered so the debounce state survives recomposition instead of resetting on every frame.
    var clickHandler = remember { DebounceClickHandler() }

    // 下拉刷新状态
    val pullToRefreshState = rememberPullToRefreshState()
    // Hoisted here so the bottom-scroll watcher and the grid below read the same scroll state.
    val gridState = rememberLazyGridState()

    // 监听滚动到底部加载更多
    LaunchedEffect(gridState, files.size, isLoading) {
        // Emits the gap between the item count and the last visible index. With 40 items and index
        // 35 visible, the gap is 5 and a load fires. An empty viewport counts as index 0.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            layoutInfo.totalItemsCount - (visibleItemsInfo.lastOrNull()?.index ?: 0)
        }.collect { distanceToBottom ->
            if (distanceToBottom <= 7 &&
                files.isNotEmpty() &&
                !isLoading
            ) {
                // The near-bottom trigger calls onRetry; onLoadMore is only passed down to the
                // list.
                onRetry()
            }
        }
    }
    // Arguments are positional, so their order must match CloudStorageListForTask's parameters
    // exactly. The last one, it, is the Scaffold content padding.
    Scaffold(
        topBar = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        }, content = {
            CloudStorageListForTask(
                isRefreshing,
                pullToRefreshState,
                onLoadMore,
                selectedIds,
                onBack,
                selectedFiles,
                onConfirm,
                onPageChange,
                clickHandler,
                onRefresh,
                searchText,
                onSearchChange,
                enable,
                showEmpty,
                onSort,
                onDelete,
                onItemPositionChange,
                position,
                isEnabled,
                onFilter,
                onMove,
                onItemSelected,
                onDismiss,
                isSelectionMode,
                gridState,
                files,
                expandedIds,
                onFileLongClick,
                onFileClick,
                isLoading,
                it,
            )
        })
}
