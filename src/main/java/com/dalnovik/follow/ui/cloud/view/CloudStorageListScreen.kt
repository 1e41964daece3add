/*
 * Builds the cloud storage list screen, where the user browses folders with a breadcrumb,
 * searches, filters by type, sorts by creation time, switches between grid and list, and opens
 * add, move, delete and detail sheets. CloudStorageListRoute collects the view model's flows and
 * passes the values and callbacks into the stateless CloudStorageListScreen, which draws the top
 * bar, the breadcrumb, the search box, the filter row and the paged grid. The sort and type
 * dropdown flags and the add-folder flag live in the route as local remembered state. Every other
 * flag and list comes from the view model. CloudFileControlDialogs shows the per-file sheets, each
 * driven by its own view model flag.
 */
package com.dalnovik.follow.ui.cloud.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.task.view.observeLoadMore
import com.dalnovik.follow.utils.DebounceClickHandler
import org.koin.compose.viewmodel.koinViewModel

/**
 * 云盘页
 */
@Composable
fun CloudStorageListRoute(
    model: CloudStorageListViewModel = koinViewModel(),
) {
    // The hosting view's context must be an Activity itself, because the hard cast throws if it is
    // a wrapper. The activity is only handed to the add-file action.
    val activity = LocalView.current.context as Activity
    // The list is requested once, when this route first enters composition.
    val hasLoaded = remember { mutableStateOf(false) }
    // A Unit key makes this effect run once each time the route enters composition. The remembered
    // hasLoaded flag is also reset whenever the route leaves composition.
    LaunchedEffect(Unit) {
        // Here hasLoaded is passed as the MutableState itself, not its value, so the helper can
        // both read it and set it.
        loadFileListIfNeeded(model, hasLoaded)
    }
    // Each collectAsState subscribes while the route is composed, and each new emission recomposes
    // the route and the screen below it.
    val searchText by model.searchText.collectAsState()
    val fileList by model.fileList.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val filterType by model.filterType.collectAsState()
    val sortType by model.sortType.collectAsState()
    // The State object is kept as well as the delegated value below. The add action then gets the
    // State itself and can read the path current at the moment it runs, rather than the value seen
    // in this composition.
    val pathListState = model.pathList.collectAsState()
    val pathList by pathListState
    // The add-file sheet is shown or hidden through the view model's flag, while the add-folder
    // dialog below uses a local flag.
    val isAddFileDialogShow by model.isAddFileDialogShow.collectAsState()
    // 是否展示网格样式
    val isShowTypeTable by model.isShowTypeTable.collectAsState()
    // Sort dropdown local state
    var isSortExpanded by remember { mutableStateOf(false) }
    // Type dropdown local state
    var isTypeExpanded by remember { mutableStateOf(false) }

    // This flag is a local MutableState and not a view model flow. The add action can open the
    // folder dialog by setting it, and the create-folder helper or the dismiss lambda can close
    // it.
    val addFolderDialogShowState = remember { mutableStateOf(false) }
    // The screen holds no state of its own beyond scroll and refresh indicators, so every change
    // flows back through these callbacks. Both the keyboard search action and pull-to-refresh call
    // refreshAlbumList, so a search reloads the list with the current searchText. The dropdown
    // toggles flip route-local flags, and selecting an item goes to the view model.
    CloudStorageListScreen(
        onBack = model::onBack,
        onTransit = model::goTransit,
        onGoHome = model::goCloudHome,
        searchText = searchText,
        onSearchTextChange = model::onSearchTextChange,
        onSearch = model::refreshAlbumList,
        fileList = fileList,
        canLoadMore = canLoadMore,
        isRefreshing = isRefreshing,
        onRefresh = model::refreshAlbumList,
        onLoadMore = model::loadMore,
        onFileClick = model::onFileClick,
        onDetailsClick = model::onDetailsClick,
        isGridView = isShowTypeTable,
        path = pathList,
        onPathClick = model::onPathClick,
        onUpload = model::showAddFileDialog,
        isSortExpanded = isSortExpanded,
        isTypeExpanded = isTypeExpanded,
        onSortToggle = { isSortExpanded = !isSortExpanded },
        onTypeToggle = { isTypeExpanded = !isTypeExpanded },
        onSortDismiss = { isSortExpanded = false },
        onTypeDismiss = { isTypeExpanded = false },
        onShowTypeToggle = model::changeShowType,
        onSortSelect = { item ->
            model.chooseSortFilter(item)
        },
        onTypeSelect = { item ->
            model.chooseTypeFilter(item)
        },
        sortType = sortType,
        filterType = filterType,
    )

    // Add file action dialog: 1 uploads an image and 2 a video (after the upload check), 3 opens
    // the new-folder dialog.
    AddFileBottomModal(
        visible = isAddFileDialogShow,
        onDismiss = model::onAddFileDialogDismiss,
        onChoose = CloudStorageListScreenAddAction(model, activity, pathListState, addFolderDialogShowState, 0),
    )

    // Add folder dialog
    if (addFolderDialogShowState.value) {
        // The dialog is composed only while the flag is true, so any text typed into it is dropped
        // when it closes and starts empty when it reopens.
        AddFolderDialog(
            onConfirm = CloudStorageListScreenCreateFolder(model, addFolderDialogShowState, 0),
            onDismiss = { addFolderDialogShowState.value = false }
        )
    }

    // The current path and file list are passed down so the move dialog can offer folders from
    // what is already loaded.
    CloudFileControlDialogs(model, pathList, fileList)
}

/**
 * The sheets a file's details button leads to: the action menu, the delete confirmation, the move
 * target and the details (rename) sheet.
 */
@Composable
fun CloudFileControlDialogs(
    model: CloudStorageListViewModel,
    pathList: List<CloudFileEntity>,
    fileList: List<CloudFileEntity>,
) {
    // The four flags are collected inside this composable, so a change to any of them recomposes
    // only this function's scope and not the whole route.
    val isControlBottomDialogShow by model.isControlBottomDialogShow.collectAsState()
    val isDeleteConfirmDialogShow by model.isDeleteConfirmDialogShow.collectAsState()
    val isMoveDialogShow by model.isMoveDialogShow.collectAsState()
    val isDetailBottomDialogShow by model.isDetailBottomDialogShow.collectAsState()
    // 文件管理操作菜单
    CloudStorageFileControlBottomModal(
        visible = isControlBottomDialogShow,
        onDismiss = model::onControlBottomDialogDismiss,
        onControl = model::onControlBottomDialogSelect,
    )

    // delete confirm dialog
    if (isDeleteConfirmDialogShow) {
        // Confirm (0) closes the dialog and deletes; cancel (2) and the dismiss listener (1) only
        // close it.
        WeDialog(
            title = "删除确认",
            content = "删除后无法恢复，确认删除吗？",
            onConfirm = CloudStorageListScreenDeleteDialogAction(model, 0),
            onDismiss = CloudStorageListScreenDeleteDialogAction(model, 2),
            onDismissListener = CloudStorageListScreenDeleteDialogAction(model, 1),
        )
    }

    // move to dialog
    if (isMoveDialogShow) {
        MoveFileDialog(
            pathList = pathList,
            fileList = fileList,
            onDismiss = model::onMoveDialogDismiss,
            onConfirm = model::onMoveTargetFolderSelect,
        )
    }

    // 详情
    if (isDetailBottomDialogShow) {
        // The entity is read straight from the view model during composition, not from a flow. If
        // it is null, nothing is drawn even though the detail flag stays true.
        val controlFileEntity = model.getCurrentControlFileEntity()
        if (controlFileEntity != null) {
            // The save callback goes to the view model, which receives whatever the sheet reports,
            // such as a new name.
            CloudStorageFileDetailBottomModal(
                fileEntity = controlFileEntity,
                onDismiss = model::onDetailBottomDialogDismiss,
                onSaveListener = model::onDetailBottomDialogSave,
            )
        }
    }
}

/**
 * The opt-in is required because the pull-to-refresh modifier, state and indicator are
 * experimental Material 3 APIs. Every parameter has a default so the preview can call the screen
 * with only a file list and a path.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CloudStorageListScreen(
    onBack: () -> Unit = { },
    onTransit: () -> Unit = {},
    onGoHome: () -> Unit = {},
    searchText: String = "",
    onSearchTextChange: (String) -> Unit = {},
    onSearch: () -> Unit = {},
    fileList: List<CloudFileEntity> = emptyList(),
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    canLoadMore: Boolean = false,
    isRefreshing: Boolean = false,
    onFileClick: (CloudFileEntity) -> Unit = {},
    onDetailsClick: (CloudFileEntity) -> Unit = {},
    path: List<CloudFileEntity> = emptyList(),
    isGridView: Boolean = true,
    onShowTypeToggle: () -> Unit = {},
    onPathClick: (Int) -> Unit = {},
    onUpload: () -> Unit = {},
    isSortExpanded: Boolean = false,
    isTypeExpanded: Boolean = false,
    onSortToggle: () -> Unit = {},
    onTypeToggle: () -> Unit = {},
    onSortDismiss: () -> Unit = {},
    onTypeDismiss: () -> Unit = {},
    onSortSelect: (Int) -> Unit = {},
    onTypeSelect: (Int) -> Unit = {},
    sortType: Int = 2,
    filterType: Int = 0,
) {
    // One handler instance is shared by the transit button, the view toggle, the home icon and
    // every breadcrumb entry. Each call site passes its own string key ("go_transit", "show_type",
    // "go_home", "path_N") to debounced.
    val debounceHandler = remember { DebounceClickHandler() }
    // The refresh state only animates the indicator. Whether a refresh is running comes from
    // isRefreshing, so the indicator stops only when the view model clears that flag.
    val pullToRefreshState = rememberPullToRefreshState()
    // Because the grid state is remembered once, the scroll position is kept when the column count
    // switches between 2 and 1.
    val gridState = rememberLazyGridState()

    // Scroll listener for load-more
    LaunchedEffect(gridState, fileList.size, canLoadMore) {
        // The keys restart this observer whenever the list grows or shrinks, or canLoadMore flips.
        // The previous coroutine is cancelled, so only one observer is ever active, and it always
        // sees the latest list size and flag.
        observeLoadMore(gridState, fileList, canLoadMore, onLoadMore)
    }

    // The Scaffold's padding is applied to the root Column so content does not sit under the title
    // bar.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "相册云盘",
                onBack = onBack,
                rightContent = {
                    IconButton(onClick = debounced({ onTransit() }, debounceHandler, "go_transit")){
                        // A plain text label is used as the IconButton content instead of an icon.
                        Text(text = "传输", color = TextColor333, fontSize = 14.sp)
                    }
                },
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Breadcrumb
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 面包屑导航
                    CloudBreadcrumb(
                        path = path,
                        onGoHome = onGoHome,
                        onPathClick = onPathClick,
                        debounceHandler = debounceHandler,
                    )

                    // A 2dp gap separates the 52dp breadcrumb row from the 36dp search box.
                    Spacer(modifier = Modifier.height(2.dp))
                    // Search Box
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .background(Color(0xfff4f4f4), RoundedCornerShape(4.dp))
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The search icon is decorative, so it has no content description.
                        Icon(
                            painter = painterResource(R.mipmap.icon_cloud_storage_file_search),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        // A 12dp gap sits between the icon and the field, and the field then fills
                        // the rest of the row.
                        Spacer(modifier = Modifier.width(12.dp))
                        // Typing only updates searchText through onSearchTextChange. The list is
                        // reloaded only when the IME search action fires. With singleLine set,
                        // Enter triggers that action instead of adding a newline.
                        BasicTextField(
                            value = searchText,
                            onValueChange = onSearchTextChange,
                            modifier = Modifier.fillMaxSize(),
                            textStyle = TextStyle(color = TextColor333, fontSize = 14.sp),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Search
                            ),
                            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    // The hint is drawn only while the text is empty. It sits
                                    // under innerTextField in the same Box, so the cursor still
                                    // shows on top of it.
                                    if (searchText.isEmpty()) {
                                        Text(
                                            text = "搜索文件名称",
                                            color = Color(0xffb6beca),
                                            fontSize = 14.sp,
                                        )
                                    }
                                    // The decoration box must call innerTextField exactly once, or
                                    // the editable text is not shown.
                                    innerTextField()
                                }
                            }
                        )
                    }
                }

                // ── Filter & Sort row ──
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 6.dp, bottom = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The sort and type boxes each take weight 1f, so they split the width left
                    // after the 12dp spacer and the 35dp toggle button.
                    FilterSortDropView(
                        modifier = Modifier.weight(1f),
                        sortType = sortType,
                        expanded = isSortExpanded,
                        onToggle = onSortToggle,
                        onDismiss = onSortDismiss,
                        onSelect = onSortSelect,
                    )

                    // This fixed gap is counted before the weighted widths are shared out.
                    Spacer(modifier = Modifier.width(12.dp))

                    // The same expand, dismiss and select pattern as the sort view, driven by the
                    // route's isTypeExpanded flag.
                    FilterTypeDropView(
                        modifier = Modifier.weight(1f),
                        filterType = filterType,
                        expanded = isTypeExpanded,
                        onToggle = onTypeToggle,
                        onDismiss = onTypeDismiss,
                        onSelect = onTypeSelect,
                    )

                    // 网格、列表展示切换icon
                    IconButton(
                        onClick = debounced({ onShowTypeToggle() }, debounceHandler, "show_type"),
                        modifier = Modifier.size(35.dp)
                    ) {
                        // The icon names the other mode: the list icon while the grid is shown,
                        // and the table icon while the list is shown.
                        val resId = if (isGridView) {
                            R.mipmap.icon_cloud_storage_show_type_list
                        } else {
                            R.mipmap.icon_cloud_storage_show_type_table
                        }
                        Icon(
                            painter = painterResource(resId),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }

                // A 0.5dp divider marks the top edge of the scrolling area.
                HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

                // File Grid
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .pullToRefresh(
                            isRefreshing = isRefreshing,
                            state = pullToRefreshState,
                            onRefresh = { onRefresh() },
                        )
                ) {
                    // Grid mode uses 2 columns with 12dp outer padding and 15dp gaps. List mode
                    // uses 1 column, 16dp side padding and no gaps, so rows sit flush and any
                    // separators come from the row item itself.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(if (isGridView) 2 else 1),
                        modifier = Modifier.fillMaxSize(),
                        state = gridState,
                        contentPadding = if (isGridView) PaddingValues(12.dp)
                        else PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                        verticalArrangement = Arrangement.spacedBy(if (isGridView) 15.dp else 0.dp),
                        horizontalArrangement = Arrangement.spacedBy(if (isGridView) 15.dp else 0.dp),
                    ) {
                        // Items are laid out by index without stable keys, so item state follows
                        // position when the list is filtered or reordered.
                        items(fileList.size) { index ->
                            val item = fileList[index]
                            // Both item types receive the same two callbacks, so a tap and the
                            // details button behave the same in either mode.
                            if (isGridView) {
                                CloudFileItem(item = item,
                                    onItemClick = onFileClick,
                                    onDetailsClick = onDetailsClick)
                            } else {
                                CloudFileItemHorizontal(
                                    item = item,
                                    onItemClick = onFileClick,
                                    onDetailsClick = onDetailsClick
                                )
                            }
                        }
                    }
                    // Pull refresh indicator
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        color = Primary,
                    )
                }

                // The divider and the upload button sit outside the weighted Box, so they stay
                // pinned at the bottom while the grid scrolls.
                HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

                // Upload Button
                AppButton(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    text = "上传",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    onClick = onUpload,
                )
            }
        }
    )
}

/**
 * Draws the sort box and its two-item menu. The code 1 means creation time ascending and 2 means
 * descending. Any other code gives an empty title, which ifEmpty replaces with the generic label;
 * for example sortType 0 shows "排序". The screen's default is 2.
 */
@Composable
private fun FilterSortDropView(
    modifier: Modifier,
    sortType: Int,
    expanded: Boolean,
    onToggle: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit,
) {
    // The Box is the anchor for the DropdownMenu, so the menu opens just below the clickable row.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xfff4f4f4), RoundedCornerShape(4.dp))
                .clickable(onClick = { onToggle() })
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Only codes 1 and 2 have titles. Every other value falls through to the empty string.
            val sortTitle = when (sortType) {
                1 -> "创建时间顺序"
                2 -> "创建时间倒序"
                else -> ""
            }
            Text(
                text = sortTitle.ifEmpty { "排序" },
                color = TextColor333,
                fontSize = 14.sp,
            )
            Icon(
                painter = painterResource(R.mipmap.icon_cloud_storage_list_sort),
                contentDescription = "list_sort",
                modifier = Modifier.size(16.dp)
            )
        }

        // Visibility is controlled only by the caller's expanded flag. Tapping outside calls
        // onDismiss, which in the route sets the flag to false.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(165.dp)
                .background(Color.White, RoundedCornerShape(8.dp)),
        ) {
            // Each item closes the menu first and then reports its code. The item matching the
            // current sortType is drawn in Primary to mark the active choice.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "创建时间顺序",
                        color = if (sortType == 1) Primary else TextColor333,
                        fontSize = 14.sp,
                    )
                },
                onClick = {
                    onDismiss()
                    onSelect(1)
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = "创建时间倒序",
                        color = if (sortType == 2) Primary else TextColor333,
                        fontSize = 14.sp,
                    )
                },
                onClick = {
                    onDismiss()
                    onSelect(2)
                }
            )
        }
    }
}

/**
 * Draws the type filter box and its four-item menu. The codes are 0 for all, 2 for images, 1 for
 * videos and 99 for folders, the same values the preview gives as item types. An unknown code
 * shows "全部" (all) in the title, but no menu item is highlighted for it.
 */
@Composable
private fun FilterTypeDropView(
    modifier: Modifier,
    filterType: Int,
    expanded: Boolean,
    onToggle: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit,
) {
    // This Box anchors the type menu in the same way as the sort view.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xfff4f4f4), RoundedCornerShape(4.dp))
                .clickable(onClick = { onToggle() })
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The title mapping and the menu below must use the same codes. Adding a type means
            // changing both this when and the items.
            val typeTitle = when (filterType) {
                2 -> "图片"
                1 -> "视频"
                99 -> "文件夹"
                else -> "全部"
            }
            Text(
                text = typeTitle,
                color = TextColor333,
                fontSize = 14.sp,
            )
            Icon(
                painter = painterResource(R.mipmap.icon_cloud_storage_file_filter),
                contentDescription = "file_filter",
                modifier = Modifier.size(16.dp)
            )
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(165.dp)
                .background(Color.White, RoundedCornerShape(8.dp)),
        ) {
            // The menu order is all, images, videos, folders, which differs from the numeric order
            // of the codes (0, 2, 1, 99).
            DropdownMenuItem(
                text = {
                    Text(
                        text = "全部",
                        color = if (filterType == 0) Primary else TextColor333,
                        fontSize = 14.sp,
                    )
                },
                onClick = {
                    onDismiss(); onSelect(0)
                }
            )
            // Selecting an item reports code 2 for images, and the route passes it to
            // chooseTypeFilter.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "图片",
                        color = if (filterType == 2) Primary else TextColor333,
                        fontSize = 14.sp,
                    )
                },
                onClick = {
                    onDismiss(); onSelect(2)
                }
            )
            // Selecting an item reports code 1 for videos.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "视频",
                        color = if (filterType == 1) Primary else TextColor333,
                        fontSize = 14.sp,
                    )
                },
                onClick = { onDismiss(); onSelect(1) }
            )
            // Selecting an item reports code 99 for folders, and the same value marks folders in
            // the preview data.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "文件夹",
                        color = if (filterType == 99) Primary else TextColor333,
                        fontSize = 14.sp,
                    )
                },
                onClick = { onDismiss(); onSelect(99) }
            )
        }
    }
}

/**
 * Shows a home icon and then every folder in path, in order, with arrows between them. Only
 * entries before the last are clickable and report their own index. Example: for path [云盘, XXX],
 * 云盘 is grey and reports 0 when tapped, and XXX is black, semibold and inert. With an empty path
 * only the home icon is drawn.
 */
@Composable
fun CloudBreadcrumb(
    path: List<CloudFileEntity>,
    onGoHome: () -> Unit,
    onPathClick: (Int) -> Unit,
    debounceHandler: DebounceClickHandler,
) {
    // The row scrolls sideways so deep paths stay reachable. The scroll position starts at the
    // left and does not jump to the newest folder.
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .horizontalScroll(scrollState),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The home button is shrunk to 16dp, so its touch area is the size of the icon.
        IconButton(
            onClick = debounced({ onGoHome() }, debounceHandler, "go_home"),
            modifier = Modifier.size(16.dp)
        ) {
            // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
            // content color.
            Icon(
                painter = painterResource(R.mipmap.icon_cloud_storage_go_home),
                contentDescription = "go_home",
                tint = Color.Unspecified,
            )
        }

        // An 8dp gap sits between the home icon and the first path entry.
        Spacer(modifier = Modifier.width(8.dp))

        // The arrow is placed before every entry except the first, so a path of n folders shows
        // n-1 arrows.
        path.forEachIndexed { index, folder ->
            if (index > 0) {
                Icon(
                    painter = painterResource(R.mipmap.icon_cloud_storage_current_path_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(16.dp),
                    tint = Color(0xff9ca3af)
                )
            }
            // The current folder is the last entry. It is styled differently and gets no click
            // handler, because tapping it would not change the folder.
            val isLast = index == path.lastIndex
            // The shared interaction source and null indication remove the ripple on path taps.
            // Each entry's debounce key includes its index, so taps on different levels are
            // tracked apart.
            Text(
                text = folder.name,
                modifier = if (isLast) Modifier
                else Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = debounced({ onPathClick(index) },
                        debounceHandler,
                        "path_$index")),
                color = if (isLast) Color.Black else Color(0xff4b5563),
                fontSize = 16.sp,
                fontWeight = if (isLast) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The preview shows the default grid layout, sorted newest first, with no type filter, a two-level
 * path and one video, one folder and one image.
 */
@Preview(showBackground = true)
@Composable
fun CloudStorageListScreenPreview() {
    // The first entry, id 0, is the root label shown next to the home icon. The second is the
    // current, non-clickable folder.
    val path = listOf(
        CloudFileEntity(
            id = 0,
            name = "云盘",
        ),
        CloudFileEntity(
            id = 1,
            name = "XXX",
        ),
    )
    // Only the list and the path are passed, so every callback is a no-op and the dropdowns stay
    // closed.
    CloudStorageListScreen(
        fileList = arrayListOf(
            CloudFileEntity(
                fileUrl = "https://media.example/album/109/199/9630631164.mp4",
                coverUrl = "https://media.example/album/109/199/9630631164_cover.jpg",
                name = "9630631164.mp4",
                type = 1,
            ),
            CloudFileEntity(
                name = "旅行计划",
                type = 99,
            ),
            CloudFileEntity(
                fileUrl = "https://media.example/album/109/199/9630631164.jpg",
                coverUrl = "https://media.example/album/109/199/9630631164_cover.jpg",
                name = "9630631164_cover.jpg",
                type = 2,
            )
        ),
        path = path,
    )
}
