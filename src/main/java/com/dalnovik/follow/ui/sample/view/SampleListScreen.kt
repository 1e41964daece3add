/*
 * Renders a paginated, searchable list of sample albums with a status filter, pull-to-refresh and
 * an add button. SampleListRoute collects the ViewModel's StateFlows and passes plain values and
 * callbacks down to the stateless SampleListScreen, so every user action goes back to the
 * ViewModel and returns as new state. The route refreshes once on first composition and again
 * whenever the back-stack entry's "refresh" flag becomes true. The screen watches the list's
 * layout to ask for the next page near the bottom. Each row is drawn by SampleItemView, whose
 * counters pass through formatCount.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.MaterialItemEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 相册列表路由
 *
 * 主要功能
 *
 * 1. 保持 [androidx.navigation.NavBackStackEntry] 以便观察返回结果。
 * 2. 获取与 Compose 生命周期绑定的 [SampleListViewModel] 实例。
 * 3. 挂载页面级副作用并收集驱动界面的状态。
 *
 * @param backStackEntry 当前页面的返回栈入口，用于接收跳转结果
 * @param model Koin 提供的页面 ViewModel
 */
@Composable
fun SampleListRoute(
    backStackEntry: NavBackStackEntry,
    model: SampleListViewModel = koinViewModel()
) {
    // The flag is kept with remember, not saved state, so it resets whenever this route leaves and
    // re-enters composition, and that re-runs the first refresh.
    var hasLoaded by remember { mutableStateOf(false) }
    // The effect is keyed on hasLoaded. The first run refreshes and sets the flag to true, which
    // relaunches the effect with key true. The guard turns that second run into a no-op, so the
    // list is refreshed exactly once per composition.
    LaunchedEffect(hasLoaded) {
        if (!hasLoaded) {
            model.refreshSampleList()
            hasLoaded = true
        }
    }
    // 监听从下级页面返回时的刷新标记
    LaunchedEffect(backStackEntry) {
        // The effect is keyed on the entry, so collection lasts as long as this route is composed.
        // getStateFlow emits the current value straight away and then every change, so a flag
        // already set before this point is handled too.
        backStackEntry.savedStateHandle.getStateFlow("refresh", false).collect { refresh ->
            if (refresh) {
                model.refreshSampleList()
                // Resetting the flag matters: otherwise the StateFlow would keep holding true, and
                // every new collection, for example after re-entering composition, would refresh
                // again.
                backStackEntry.savedStateHandle["refresh"] = false
            }
        }
    }

    // Each collectAsState subscribes to one ViewModel StateFlow. Any emission recomposes this
    // route and passes the new value down, so SampleListScreen holds no data state of its own.
    val searchText by model.searchText.collectAsState()
    val sampleItemList by model.sampleItemList.collectAsState()
    val refreshing by model.isRefreshing.collectAsState()
    val filterStatus by model.filterStatus.collectAsState()
    val isFilterDropdownShow by model.isFilterDropdownShow.collectAsState()
    val totalOrderCount by model.totalOrderCount.collectAsState()
    val unitPrice by model.unitPrice.collectAsState()
    val refundAmount by model.refundAmount.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()

    // The sample's id goes to both the listing switch and the click callback.
    SampleListScreen(
        onBack = model::navigateBack,
        searchText = searchText,
        onSearchTextChange = model::onSearchTextChange,
        sampleItems = sampleItemList,
        filterStatus = filterStatus,
        isRefreshing = refreshing,
        onToggleFilterDropdown = model::toggleFilterDropdown,
        onFilterStatusChange = model::setFilterStatus,
        onListingStatusChange = { id, status -> model.toggleSampleEnabled(id, status) },
        onSampleClick = { itemId -> model.navigateToSampleDetail(itemId) },
        onUploadClick = model::navigateToUploadSample,
        totalOrderCount = totalOrderCount,
        unitPrice = unitPrice,
        refundAmount = refundAmount,
        isFilterDropdownShow = isFilterDropdownShow,
        canLoadMore = canLoadMore,
        onRefresh = model::refreshSampleList,
        onLoadMore = model::loadMore
    )
}

/**
 * 相册列表页面
 *
 * 主要功能
 *
 * 1. 呈现顶部搜索、筛选、列表以及底部操作栏。
 * 2. 暴露搜索、刷新、上下架等行为回调给路由层。
 *
 * @param onBack 返回事件回调
 * @param searchText 当前搜索关键字
 * @param onSearchTextChange 搜索文本变化回调
 * @param sampleItems 已筛选的样片列表
 * @param filterStatus 当前筛选状态
 * @param isFilterDropdownShow 筛选下拉是否展开
 * @param onToggleFilterDropdown 切换筛选下拉回调
 * @param onFilterStatusChange 筛选状态变更回调
 * @param onListingStatusChange 样片上下架状态回调
 * @param onSampleClick 样片点击跳转回调
 * @param onUploadClick 上传按钮点击回调
 * @param totalOrderCount 服务订单数量
 * @param unitPrice 服务订单单价
 * @param refundAmount 服务订单退款金额
 * @param isRefreshing 是否处于刷新中
 * @param canLoadMore 是否可以加载更多
 * @param onRefresh 下拉刷新回调
 * @param onLoadMore 加载更多回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SampleListScreen(
    onBack: () -> Unit = {},
    searchText: String = "",
    onSearchTextChange: (String) -> Unit = {},
    sampleItems: List<MaterialItemEntity> = emptyList(),
    filterStatus: Int = 0,
    isFilterDropdownShow: Boolean = false,
    onToggleFilterDropdown: () -> Unit = {},
    onFilterStatusChange: (Int) -> Unit = {},
    onListingStatusChange: (Int, Boolean) -> Unit = { _, _ -> },
    onSampleClick: (Int) -> Unit = {},
    onUploadClick: () -> Unit = {},
    totalOrderCount: Int = 0,
    unitPrice: String = "0",
    refundAmount: String = "0",
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {}
) {
    // listState is shared by the LazyColumn and the load-more effect below. pullToRefreshState is
    // shared by the pullToRefresh modifier and the indicator, so both agree on drag progress.
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()

    // 滚动到列表底部时触发加载更多
    LaunchedEffect(listState, sampleItems.size, canLoadMore) {
        // The effect is keyed on item count and canLoadMore, so it restarts after a page appends
        // items or paging ends. Nothing is observed when there is no next page, when a refresh was
        // running at launch, or when the list is empty. isRefreshing is read only at launch.
        if (!canLoadMore || isRefreshing || sampleItems.isEmpty()) return@LaunchedEffect
        // snapshotFlow re-runs this block whenever the layout info it reads changes during
        // scrolling. It emits only when the Boolean differs from the previous one, so onLoadMore
        // fires on a false-to-true transition, not on every frame.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            // An empty layout has nothing to reach the bottom of, so it reports false.
            if (layoutInfo.totalItemsCount == 0) return@snapshotFlow false
            
            // 查找是否有进度条项
            val progressItem = layoutInfo.visibleItemsInfo.find { 
                // Looks for a footer row identified by one of these two keys among the rows
                // currently visible.
                it.key == "loadingMore" || it.key == "noMoreData" 
            }
            
            // If such a footer is visible, the bottom counts as reached once the viewport's end
            // offset is at or below the footer's top offset, meaning the footer's top edge is
            // inside the viewport.
            if (progressItem != null) {
                // 如果进度条可见，且视口底部大于等于进度条顶部，说明触底了
                return@snapshotFlow layoutInfo.viewportEndOffset >= progressItem.offset
            }

            // Otherwise the trigger is a threshold. With 20 items, totalItemsCount - 3 is 17, so
            // loading starts once the 18th item (index 17) is the last visible one.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            lastVisibleItem != null && 
                lastVisibleItem.index >= layoutInfo.totalItemsCount - 3
        }.collect { shouldLoadMore ->
            if (shouldLoadMore) {
                // After new items arrive the effect restarts and builds a new flow. Its first
                // emission is evaluated fresh, so if the user is still within the last three rows,
                // another page is requested at once.
                onLoadMore()
            }
        }
    }

    // Both values are written from onGloballyPositioned on the filter bar. dropdownWidth sets the
    // DropdownMenu's width so the menu matches the bar. Before the first layout they are zero and
    // 0.dp.
    var filterBoxSize by remember { mutableStateOf(IntSize.Zero) }
    var dropdownWidth by remember { mutableStateOf(0.dp) }
    // Floor for the dropdown width, so the menu never gets a zero width before the bar has been
    // measured.
    val minDropdownWidth = 1.dp
    // Used to convert the filter bar's measured pixel width into dp.
    val density = LocalDensity.current

    // innerPadding from the Scaffold is applied to the content column, so the list sits between
    // the title bar and the bottom button bar instead of under them.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "样片相册列表",
                onBackClick = onBack,
                showMore = false
            )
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
                // Its container pads for navigation-bar insets, so the button stays above the
                // system navigation bar. It is always enabled and simply forwards to
                // onUploadClick.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    text = "添加",
                    onClick = onUploadClick,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    enabled = true
                )
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 分割线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF4F4F4))
            )

            // 搜索框部分
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // Padding is applied before the background, so the grey rounded fill is inset 16dp
                // from each side of the 68dp white band. It is not drawn edge to edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .padding(horizontal = 16.dp)
                        .background(Color(0xFFF4F4F4), shape = RoundedCornerShape(4.dp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(12.dp))
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = TextColor666
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The field is controlled. Each keystroke goes to onSearchTextChange, and the
                    // displayed text changes only after the ViewModel re-emits searchText. The
                    // Search IME action only sets the keyboard's action key.
                    BasicTextField(
                        value = searchText,
                        onValueChange = onSearchTextChange,
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        textStyle = TextStyle(
                            color = TextColor333,
                            fontSize = 13.sp
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(end = 12.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The hint is drawn only while the query is empty. innerTextField
                                // comes after it in the same Box, so the caret and typed text
                                // share the hint's start alignment and draw on top of it.
                                if (searchText.isEmpty()) {
                                    Text(
                                        text = "搜索相册标题",
                                        color = TextColor666,
                                        fontSize = 13.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                                innerTextField()
                            }
                        }
                    )
                }
            }

            // 分割线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF4F4F4))
            )

            // 筛选条件部分
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
            ) {
                // onGloballyPositioned comes after the horizontal padding, so it measures the
                // inner width. On a 360dp-wide screen that is 360 - 2 × 16 = 328dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(68.dp)
                        .padding(horizontal = 16.dp)
                        .background(Color.White)
                        .onGloballyPositioned { coordinates ->
                            // 记录筛选栏尺寸，用于计算下拉框宽度
                            filterBoxSize = coordinates.size
                            // Converts pixels to dp with the current density. For example, 984px
                            // at density 3 gives 328.dp. The result is then held at 1.dp or more.
                            dropdownWidth = with(density) { filterBoxSize.width.toDp() }
                                .coerceAtLeast(minDropdownWidth)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // 筛选条件标题和下拉按钮
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .background(Color(0xFFF4F4F4), shape = RoundedCornerShape(4.dp))
                            .clickable { onToggleFilterDropdown() },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The filter codes here are 0 all, 1 passed, 2 pending, 3 rejected. They
                        // differ from the entity status codes used in SampleItemView, where 0 is
                        // pending, 1 passed and 2 rejected. Unknown filter values show the "all"
                        // label.
                        val filterText = when (filterStatus) {
                            0 -> "全部"
                            1 -> "已通过"
                            2 -> "待审核"
                            3 -> "未通过"
                            else -> "全部"
                        }

                        // weight(1f) lets the label take all remaining width, which pushes the
                        // arrow icons to the end of the row.
                        Text(
                            text = filterText,
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 16.dp),
                            fontSize = 14.sp,
                            color = TextColor563
                        )
                        // The visible dropdown arrow is drawn in the same colour as the label.
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = TextColor563
                        )
                        // This icon is tinted with the row's own background grey, so it does not
                        // show against it and only adds 16dp of space after the visible arrow.
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color(0xFFF4F4F4)
                        )
                    }

                    // 筛选下拉菜单
                    DropdownMenu(
                        expanded = isFilterDropdownShow,
                        onDismissRequest = { onToggleFilterDropdown() },
                        modifier = Modifier
                            .width(dropdownWidth) // 动态设置下拉框宽度
                    ) {
                        // Tapping outside the menu calls the toggle, and each item calls only
                        // onFilterStatusChange. So whether the menu closes after a choice depends
                        // on what the ViewModel does with the new status. The current choice is
                        // marked in Primary with Medium weight.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = "全部",
                                    fontSize = 14.sp,
                                    color = if (filterStatus == 0) Primary else TextColor333,
                                    fontWeight = if (filterStatus == 0) FontWeight.Medium else FontWeight.Normal
                                )
                            },
                            onClick = {
                                onFilterStatusChange(0)
                            }
                        )
                        // Sends filter code 1, which is labelled "passed" here.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = "已通过",
                                    fontSize = 14.sp,
                                    color = if (filterStatus == 1) Primary else TextColor333,
                                    fontWeight = if (filterStatus == 1) FontWeight.Medium else FontWeight.Normal
                                )
                            },
                            onClick = {
                                onFilterStatusChange(1)
                            }
                        )
                        // Sends filter code 2, labelled "pending". In entity.status, "pending" is
                        // 0, so the two code sets must not be mixed up.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = "待审核",
                                    fontSize = 14.sp,
                                    color = if (filterStatus == 2) Primary else TextColor333, // 设置文本颜色
                                    fontWeight = if (filterStatus == 2) FontWeight.Medium else FontWeight.Normal // 设置字体粗细
                                )
                            },
                            onClick = {
                                onFilterStatusChange(2)
                            }
                        )
                        // Sends filter code 3, labelled "rejected". This code has no matching
                        // value in entity.status, where "rejected" is 2.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = "未通过",
                                    fontSize = 14.sp,
                                    color = if (filterStatus == 3) Primary else TextColor333, // 设置文本颜色
                                    fontWeight = if (filterStatus == 3) FontWeight.Medium else FontWeight.Normal // 设置字体粗细
                                )
                            },
                            onClick = {
                                onFilterStatusChange(3)
                            }
                        )
                    }
                }
            }

            // A fixed 12dp gap separates the filter bar from the list area.
            Spacer(modifier = Modifier.height(12.dp))

            // 样片列表或空状态
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullToRefresh(
                        isRefreshing = isRefreshing,
                        onRefresh = { onRefresh() },
                        state = pullToRefreshState
                    )
            ) {
                // The list stays mounted while a refresh runs, even if it is empty. So the
                // empty-state text appears only after a refresh ends with no items.
                if (isRefreshing || sampleItems.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                        contentPadding = PaddingValues(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        state = listState
                    ) {
                        // Rows are keyed by item.id, so each row keeps its identity and its switch
                        // state when items are inserted or reordered. Ids must be unique within
                        // the list, because LazyColumn rejects duplicate keys.
                        items(
                            items = sampleItems,
                            key = { it.id }
                        ) { item ->
                            SampleItemView(
                                entity = item,
                                onSwitchChange = { isOnSale ->
                                    onListingStatusChange(item.id, isOnSale)
                                },
                                onClick = { onSampleClick(item.id) }
                            )
                        }
                    }
                } else {
                    // verticalScroll gives the empty state a scrollable child. That lets the
                    // pullToRefresh nested-scroll gesture start on an empty list, so the user can
                    // still pull to refresh.
                    EmptySampleStateView(
                        Modifier
                            .align(Alignment.Center)
                            .verticalScroll(rememberScrollState())
                    )
                }

                // The indicator is declared last in the Box, so it draws above the list or empty
                // state at the top centre. It reads the same state object as the pullToRefresh
                // modifier.
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }
}

/**
 * 单条样片展示条目
 *
 * 主要功能
 *
 * 1. 展示样片封面、标题以及项目/打卡信息。
 * 2. 根据状态标签与上下架控件进行交互。
 *
 * @param entity 样片实体
 * @param onSwitchChange 上下架开关回调
 * @param onClick 条目点击回调
 */
@Composable
internal fun SampleItemView(
    entity: MaterialItemEntity,
    onSwitchChange: (Boolean) -> Unit,
    onClick: () -> Unit = {}
) {
    // clickable comes before padding, so the whole rounded card, including its 12dp inner margin,
    // responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧：封面
            Box(
                modifier = Modifier
                    .width(128.dp)
                    .height(128.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFF5F5F5)),
                contentAlignment = Alignment.TopStart
            ) {
                // A null or empty coverUrl shows the text placeholder. Any other value is loaded
                // by Coil and cropped to fill the 128dp square.
                if (!entity.coverUrl.isNullOrEmpty()) {
                    AsyncImage(
                        model = entity.coverUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // 没有图片时显示占位内容
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "暂无图片",
                            fontSize = 12.sp,
                            color = TextColor666
                        )
                    }
                }
            }

            // 右侧：内容
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标题
                Text(
                    text = entity.name ?: "",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // 关联项目
                Text(
                    text = "项目: ${entity.projectName ?: ""}",
                    fontSize = 12.sp,
                    color = TextColor563
                )

                // 打卡景点
                Text(
                    text = "打卡地: ${entity.scenicSpotName ?: ""}",
                    fontSize = 12.sp,
                    color = TextColor563
                )

                // Separates the title and info lines from the status and switch row.
                Spacer(modifier = Modifier.height(8.dp))

                // 审核状态 和 上下架开关
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 状态标签
                    val (statusText, statusColor) = when (entity.status) {
                        // Maps the review status to a label and colour: 0 pending (orange), 1
                        // passed (green), 2 rejected (red). Any other value shows "unknown" in
                        // grey.
                        0 -> "待审核" to Color(0xFFFF7B00)
                        1 -> "已通过" to Color(0xFF22C55E)
                        2 -> "未通过" to Color(0xFFEF4444)
                        else -> "未知" to TextColor666
                    }

                    // The badge background is the status colour at 10% alpha behind full-colour
                    // text. The switch after it is checked only when listingStatus == 1. Flipping
                    // it just reports the new value through onSwitchChange, and it changes
                    // position only when a refreshed entity arrives.
                    Box(
                        modifier = Modifier
                            .height(24.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(statusColor.copy(alpha = 0.1f))
                            .padding(horizontal = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = statusText,
                            fontSize = 12.sp,
                            color = statusColor,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.height(24.dp),
                            textAlign = TextAlign.Center
                        )
                    }

                    // 上下架开关
                    Switch(
                        checked = entity.listingStatus == 1,
                        onCheckedChange = onSwitchChange,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = Primary,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = Color(0xFFD1D5DB)
                        )
                    )
                }

                // Separates the status row from the counter row.
                Spacer(modifier = Modifier.height(8.dp))

                // Shows share, like and collect counts, each formatted by formatCount. The
                // counters are spaced 16dp apart, and each icon sits 4dp from its number.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 分享人数
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Color.Unspecified keeps the drawable's own colours for the share icon,
                        // while the like and collect icons below are tinted TextColor666.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_share_count),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = formatCount(entity.shareCount),
                            fontSize = 14.sp,
                            color = Color(0xFF6B7280)
                        )
                    }

                    // 点赞人数
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_like_count),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = TextColor666
                        )
                        Text(
                            text = formatCount(entity.likesCount),
                            fontSize = 14.sp,
                            color = Color(0xFF6B7280)
                        )
                    }

                    // 收藏人数
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_collect_count),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = TextColor666
                        )
                        Text(
                            text = formatCount(entity.collectCount),
                            fontSize = 14.sp,
                            color = Color(0xFF6B7280)
                        )
                    }
                }
            }
        }
    }
}

/**
 * 数量格式化
 *
 * 主要功能
 *
 * 1. 将数量格式化为带k的字符串（1000 -> 1k, 1500 -> 1.5k）。
 * 2. 处理小于1000的情况直接返回原数字。
 *
 * @param count 原始数量
 * @return 格式化后的字符串
 */
fun formatCount(count: Int): String {
    // Values under 1000, including zero and negatives, are returned as plain digits. There is no
    // larger unit, so 1,500,000 becomes "1500k".
    return when {
        count >= 1000 -> {
            // Floating-point division keeps the fraction, so 1500 gives 1.5 and not 1.
            val k = count / 1000.0
            // Only exact multiples of 1000 have no fraction: 3000 gives "3k". Others use one
            // decimal with the default locale's separator: 1234 gives "1.2k", and 1999 rounds to
            // "2.0k".
            if (k % 1.0 == 0.0) {
                "${k.toInt()}k"
            } else {
                "%.1fk".format(k)
            }
        }
        else -> count.toString()
    }
}

/**
 * 空状态视图
 *
 * 主要功能
 *
 * 1. 当数据为空时显示空态提示文案。
 *
 * @param modifier 外部注入的修饰符，用于定位
 */
@Composable
private fun EmptySampleStateView(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the alignment and verticalScroll passed by
    // SampleListScreen wrap this column, and the 80dp vertical padding sits inside the scrollable
    // area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // This is the only content of the empty state, centred horizontally in the padded column.
        Text(
            text = "暂无样片",
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = TextColor666
        )
    }
}

/**
 * 统计卡片组件
 *
 * 主要功能
 *
 * 1. 显示标题与主数字信息。
 * 2. 提供带阴影与圆角的背景效果。
 *
 * @param title 标题文字
 * @param value 主数字
 * @param backgroundColor 背景色
 * @param valueColor 主数字颜色
 * @param modifier 可选修饰符
 */
@Composable
internal fun StatisticCard(
    title: String,
    value: String,
    backgroundColor: Color,
    valueColor: Color,
    modifier: Modifier = Modifier
) {
    // The shadow and background use the same 12dp rounded shape, so the shadow follows the
    // corners. The caller's modifier is applied first, so size and placement come from outside.
    Box(
        modifier = modifier
            .shadow(2.dp, shape = RoundedCornerShape(12.dp))
            .background(backgroundColor, shape = RoundedCornerShape(12.dp))
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The title sits above the value in a centred column, separated by a 12dp spacer.
            Text(
                text = title,
                fontSize = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Normal
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The value takes its colour from valueColor and is shown bold at 18sp, larger than
            // the title.
            Text(
                text = value,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = valueColor
            )
        }
    }
}
