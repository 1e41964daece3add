/*
 * Shows a searchable, filterable, paged list of tasks and wires its actions to TaskListViewModel,
 * drawing each task as a card with a two-column media grid. TaskListRoute collects the view
 * model's state flows and passes the values down to the stateless TaskListScreen, and user events
 * go back up as view-model method references. TaskListScreen draws each task with TaskItem, which
 * sizes its non-scrolling media grid with rememberGridHeight and fills it with TaskItemView cells.
 * Scrolling to the last row asks for the next page, and pull-to-refresh or the keyboard search
 * action reloads the list. Tapping a card opens the detail route through naviPhotoGallery.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.TaskEntity
import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import com.dalnovik.follow.network.model.request.AddTaskRequest
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.locationreport.history.view.DateRangePickerDialog
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel
import com.dalnovik.follow.utils.DebounceClickHandler
import java.time.LocalDate
import kotlinx.coroutines.flow.map
import org.koin.compose.viewmodel.koinViewModel

/**
 * 状态过滤下拉组件
 *
 * 显示与"全部/未接单/已接单/已完成/已驳回"对应的选项，点击展开下拉菜单进行选择。
 *
 * @param statusIndex 当前选中的任务状态索引（0~4，0表示全部）
 * @param expanded 是否展开下拉菜单
 * @param onExpandClick 点击标题区域时的回调（通常用于设置 expanded=true）
 * @param onDismissRequest 关闭下拉菜单的回调
 * @param onStatusSelected 选择状态后的回调，参数为对应的索引
 * @param modifier 修饰符
 */
@Composable
private fun StatusFilterDropdown(
    statusIndex: Int,
    expanded: Boolean,
    onExpandClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onStatusSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // 状态映射表：索引 -> 显示文本
    val statusLabels = mapOf(
        0 to "全部",
        1 to "未接单",
        2 to "已接单",
        3 to "已完成",
        4 to "已驳回",
    )
    // The map and the menu list below hold the same five labels in the same order, so editing one
    // means editing the other. An index outside 0 to 4, such as 7, shows "全部" here, and then no
    // menu item is highlighted.
    val selectedLabel = statusLabels[statusIndex] ?: "全部" // 根据索引获取当前显示文本

    // The Box wraps both the header row and the menu, so the DropdownMenu anchors to this Box. The
    // menu keeps a fixed 150dp width whatever width the Box gets from its weight.
    Box(modifier = modifier) {
        // 标题行：显示当前选中文本 + 下拉箭头图标
        Row(
            modifier = Modifier
                .height(35.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                .clickable(onClick = onExpandClick) // 点击展开下拉菜单
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reads only selectedLabel, so the header text follows the statusIndex passed in and
            // changes only after the caller updates that index.
            Text(
                text = selectedLabel,
                color = TextColor333,
                fontSize = 13.sp
            )

            // The arrow is decorative and has no content description. The whole row carries the
            // click, not the icon.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = TextColor666
            )
        }

        // 下拉菜单：根据 expanded 状态显示/隐藏
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = Modifier
                .width(150.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // 遍历状态选项列表，生成菜单项
            listOf("全部", "未接单", "已接单", "已完成", "已驳回").forEachIndexed { index, label ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = label,
                            color = if (statusIndex == index) Primary else TextColor333, // 当前选中项高亮显示
                            fontSize = 14.sp
                        )
                    },
                    onClick = { onStatusSelected(index) }
                )
            }
        }
    }
}

/**
 * 根据页面的动态参数，计算当前设备下，该页面的网格布局的高度
 * @param columns 表格列数
 * @param count 表格的当前数量
 * @param hSpacing 水平间距
 * @param vSpacing 垂直间距
 * @param hContentPadding 水平方向的内容偏移
 */
@Composable
fun rememberGridHeight(
    columns: Int,
    count: Int,
    hSpacing: Dp,
    vSpacing: Dp,
    hContentPadding: Dp = 0.dp
): Dp {
    // The width comes from the device configuration in dp and not from the card's measured width,
    // so the grid height is worked out from the screen width minus fixed amounts.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // 单元格宽度：屏幕宽度减去列间距、内容偏移和固定边距后按列数平分
    val cellItemWidth = remember(screenWidth, columns, hSpacing, hContentPadding) {
        (screenWidth - vSpacing * (columns - 1) - hContentPadding * 4 - 16.dp) / columns
    }
    // This is ceiling division of count by columns: with 2 columns, 3 items give (3 + 1) / 2 = 2
    // rows, 4 items give 2 rows, and 0 items give 0 rows.
    val rows = (count + columns - 1) / columns
    // Each row is one cell: a square image as wide as the cell plus TaskItemView's fixed 52dp
    // remark area. The 16dp equals the grid's 8dp content padding above and below. Example on a
    // 360dp screen with 2 columns, 6dp spacing and 16dp padding: the cell is (360 - 6 - 64 - 16) /
    // 2 = 137dp, and 3 items give (52 + 137) * 2 + 6 + 16 + 1 = 401dp. With no media, rows is 0,
    // the negative terms subtract, and the result is 16 - 6 - 1 = 9dp.
    return remember(cellItemWidth, rows, vSpacing) {
        (52.dp + cellItemWidth) * rows + vSpacing * (rows - 1) + 16.dp + 1.dp * (rows - 1)
    }
}

/**
 * Draws one task card: a title with a status badge, the photogRemark text, a fixed-height
 * two-column media grid, optional linked-user and editor sections, and the creation time. Badge
 * colors come from taskStatus while the badge text comes from statusName, so the two match only if
 * the entity keeps them in step. callPhone is called from both the phone icon and the number text,
 * and onClick is attached to the whole card.
 */
@Composable
fun TaskItem(
    task: TaskEntity,
    callPhone: () -> Unit,  // 拨打电话的回调函数
    onClick: () -> Unit = {}  // 点击任务项的回调函数（默认空实现）
) {
    // 动态计算网格高度，列数为2，水平间距6dp，垂直间距6dp
    val h = rememberGridHeight(2, task.media?.size ?: 0, 6.dp, 6.dp, 16.dp)
    // 任务状态：2=已接单，3=已完成，4=已驳回，其他=待处理/未接单
    val status = task.taskStatus
    // 根据状态设置背景颜色
    val bgColor = when (status) {
        // Only 2, 3 and 4 get their own colors. 1 and any other value, including unexpected codes,
        // fall to the orange else branch.
        2 -> Color(0xFFEFF6FF) // 已接单：浅蓝色
        3 -> Color(0xFFF0FDF4) // 已完成：浅绿色
        4 -> Color(0xFFFFE7E7) // 已驳回：浅红色
        else -> Color(0xFFFFF0E2) // 待处理/未接单：浅橙色
    }
    // 根据状态设置文本颜色
    val statusColor = when (status) {
        // Text colors follow the same case split as bgColor, so each status code gets a matching
        // badge background and text tint.
        2 -> Color(0xFF0073FF)
        3 -> Color(0xFF22C55E)
        4 -> Color(0xFFEF4444)
        else -> Color(0xFFFF7B00)
    }
    // 设置卡片点击事件
    val cardModifier = Modifier
        .background(Color.White, RoundedCornerShape(12.dp))
        .padding(15.dp)
        .clickable(onClick = onClick)
    // 卡片内容
    Card(modifier = cardModifier) {
        // cardModifier draws a white rounded background, insets the Card by 15dp and only then
        // makes it clickable, so the 15dp white margin around the Card does not respond to taps.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题行：任务名称 + 状态标签
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f gives the name the width left after the badge, so a long name wraps
                // onto more lines instead of pushing the badge off the row. An empty name shows
                // "未命名任务".
                Text(
                    text = task.name.ifEmpty { "未命名任务" },
                    modifier = Modifier.weight(1f), // 占据剩余空间
                    color = Color.Black,
                    fontWeight = FontWeight.Medium,
                    fontSize = 18.sp,
                )
                // 状态标签：背景色 + 文字
                Box(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .background(bgColor, RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // Only horizontal padding is set, so the badge height is the text's own line
                    // height.
                    Text(
                        text = task.statusName,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = statusColor,
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // 描述行
            Row(modifier = Modifier.fillMaxWidth()) {
                // An empty photogRemark shows "暂无描述". The text has no maxLines, so a long remark
                // makes the card taller.
                Text(
                    text = task.photogRemark.ifEmpty { "暂无描述" },
                    color = Color(0xFF4B5563),
                    fontSize = 14.sp
                )
            }
            // 图片网格区域
            Spacer(modifier = Modifier.height(12.dp))  // 标题与图片网格间距
            // The grid needs an explicit height because a lazy grid inside a LazyColumn item
            // cannot be measured with unbounded height. h from rememberGridHeight supplies that
            // height, and scrolling is off so every cell shows at once and drags go to the outer
            // list. With null or empty media the grid still takes the small leftover height, 9dp
            // in the example worked out in rememberGridHeight.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),            // 固定2列
                modifier = Modifier
                    .fillMaxWidth()
                    .height(h)                           // 使用动态计算的高度
                    .background(Color(0xFFADB0B5), RoundedCornerShape(12.dp)),
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),    // 垂直间距6dp
                horizontalArrangement = Arrangement.spacedBy(6.dp),  // 水平间距6dp
                userScrollEnabled = false
            ) {
                // 生成图片网格项
                items(task.media ?: mutableListOf()) { media ->
                    TaskItemView(media)
                }
            }
            // 关联用户信息卡片（仅当有关联用户时显示）
            if (task.orderUserId.isNotEmpty() && task.orderUserId != "0") {
                // This block is reached only when orderUserId is non-empty and not the string "0",
                // so an id of "0" counts as no linked user.
                Spacer(modifier = Modifier.height(12.dp))
                // Padding is horizontal only. The 12dp at top and bottom comes from the Spacers at
                // the start and end of this column, which keeps that space inside the gray
                // background.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF9FAFB), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp)
                ) {
                    Spacer(modifier = Modifier.height(12.dp))
                    // 标题
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = "关联用户信息",
                            color = TextColor563,
                            fontSize = 14.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // 用户信息行：昵称 + UID + 电话
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // 昵称
                        Text(
                            text = task.orderUserNickname,
                            color = Color(0xff000000),
                            fontSize = 14.sp
                        )
                        Spacer(Modifier.width(16.dp))
                        // UID
                        Text(
                            text = "UID:" + task.orderUserId,
                            color = Color(0xff000000),
                            fontSize = 14.sp
                        )
                        // In a Row, size() adds a 16dp gap like the width Spacers, and its 16dp
                        // height does not change the spacing.
                        Spacer(Modifier.size(16.dp))
                        // 电话图标
                        Icon(
                            painter = painterResource(R.mipmap.ic_task_user_phone),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp).clickable(onClick = callPhone),
                            tint = Color.Unspecified
                        )
                        // The 3dp gap is not clickable. Only the icon and the number text forward
                        // to callPhone.
                        Spacer(Modifier.width(3.dp))
                        // 电话号码
                        Text(
                            text = task.orderUserPhone,
                            modifier = Modifier.clickable(onClick = callPhone),
                            color = Color(0xFF3B82F6),
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.sp
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                }
            }
            // 剪辑师信息卡片（仅当状态为已接单或已完成时显示）
            if (task.taskStatus == 2 || task.taskStatus == 3) {
                // The editor section appears only for status 2 or 3, whether or not editorName or
                // operateTime has a value.
                Spacer(modifier = Modifier.height(12.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF9FAFB), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp)
                ) {
                    Spacer(modifier = Modifier.height(12.dp))
                    // 标题
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = "剪辑师信息",
                            color = TextColor666,
                            fontSize = 14.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // The 1f and 2f weights give the editor name one third of the row and the time
                    // text two thirds.
                    Row {
                        // 剪辑师姓名（权重1）
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = task.editorName,
                                color = Color(0xff000000),
                                fontSize = 14.sp
                            )
                        }
                        // 耗时信息（权重2，占更多空间）
                        Column(
                            modifier = Modifier.weight(2f).fillMaxWidth(),
                        ) {
                            // An empty operateTime gives "耗时:未统计耗时". Otherwise the raw string is
                            // appended as it is, with no formatting here.
                            Text(
                                text = "耗时:" + task.operateTime.ifEmpty { "未统计耗时" },
                                color = Color(0xFF6B7280),
                                fontSize = 14.sp
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                }
            }
            // 底部：创建时间
            Spacer(modifier = Modifier.height(8.dp))
            // createdAt is inserted unformatted, so the user sees whatever form the entity holds.
            Text(
                text = "创建时间：${task.createdAt}",
                color = Color(0xFF9CA3AF),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * 任务图片项视图组件
 *
 * 用于在任务卡片中展示单个图片素材，包含封面图片和备注文字。
 * 采用卡片样式，带有阴影效果和圆角设计。
 *
 * @param media 任务素材数据（TaskMediaEntity），包含封面URL和备注信息
 */
@Composable
fun TaskItemView(media: TaskMediaEntity) {
    // A shadow with clip = true clips the content to the 15dp rounded shape, which rounds the
    // image corners. The background call repeats the same shape.
    Column(
        modifier = Modifier
            .shadow(5.dp, RoundedCornerShape(15.dp), clip = true)  // 添加阴影
            .background(Color.White, RoundedCornerShape(15.dp))  // 白色背景+圆角
    ) {
        // 封面图片：方形比例，裁剪填充
        AsyncImage(
            model = media.coverUrl ?: "",
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f)  // 1:1方形比例
                .fillMaxWidth(),
            contentScale = ContentScale.Crop  // 裁剪填充，保持图片比例
        )
        // 备注文字：底部区域，固定高度52dp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The remark is limited to one line with an ellipsis, so the cell height stays at the
            // square image plus 52dp, the figure rememberGridHeight uses.
            Text(
                text = media.remark,
                color = TextColor333,
                fontWeight = FontWeight.SemiBold,  // 半粗体
                fontSize = 16.sp,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,  // 超出显示省略号
                maxLines = 1  // 最多一行
            )
        }
    }
}

/**
 * 任务列表页面路由函数
 *
 * 这是任务列表页面的入口Composable函数，负责：
 * - 获取或创建ViewModel（使用Koin依赖注入）
 * - 收集ViewModel中的状态流并转换为Compose状态
 * - 管理添加任务表单的状态
 * - 将状态和事件回调传递给对应的页面视图
 *
 * @param navController Navigation控制器，用于页面导航和返回
 * @param viewModel 任务列表ViewModel，默认使用Koin注入
 */
@Composable
fun TaskListRoute(
    navController: NavHostController,
    viewModel: TaskListViewModel = koinViewModel(),  // 使用Koin注入ViewModel
) {
    // 协程作用域
    val coroutineScope = rememberCoroutineScope()
    // 列表刷新标记
    val recreatedState = remember { mutableStateOf(false) }
    // The effect is keyed on the flag's value, so it restarts every time the flag flips. A flip
    // back to false restarts it without refreshing.
    LaunchedEffect(recreatedState.value) {
        // 标记为true时静默刷新任务列表
        if (recreatedState.value) {
            viewModel.refreshOrderList()
        }
    }
    // 收集ViewModel状态流并转换为Compose状态
    val searchText by viewModel.searchText.collectAsState()
    // isRefreshing drives both the pull-to-refresh gesture state and the indicator in
    // TaskListScreen.
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // canLoadMore is a key of the screen's load-more effect. When it turns false, the scroll
    // watcher stops and the screen requests no more pages.
    val canLoadMore by viewModel.canLoadMore.collectAsState()
    // The view model's tabIndex is passed as statusIndex, so the dropdown header and highlight
    // follow the view model rather than local state.
    val tabIndex by viewModel.tabIndex.collectAsState()
    // This value only decides whether DateRangePickerDialog is composed at the bottom of this
    // route.
    val isPickTimeDialogShow by viewModel.isPickTimeDialogShow.collectAsState()
    // startDate and endDate go to the screen and also, as starting values, to the date range
    // dialog.
    val startDate by viewModel.startTime.collectAsState()
    val endDate by viewModel.endTime.collectAsState()
    // The size of this list is a key of the screen's load-more effect, so each page that changes
    // the size restarts scroll watching.
    val taskList by viewModel.taskList.collectAsState()
    // Passed to AddTaskModal as show. This route calls hideAddTask both on dismiss and before
    // submitting the form.
    val isAddTaskModalVisible by viewModel.isAddTaskModalVisible.collectAsState()

    // 添加任务表单请求体，使用remember记住，避免重组时重置表单数据
    val addTaskForm = remember { AddTaskRequest() }

    // 页面视图
    TaskListScreen(
        onBackClick = viewModel::navigateBack,  // 返回按钮点击回调
        searchText = searchText,          // 搜索文本状态
        onSearchTextChange = viewModel::onSearchTextChange,  // 搜索文本变化回调
        onSearch = viewModel::refreshOrderList,         // 搜索响应回调
        statusIndex = tabIndex,             // 状态筛选索引
        onStatusSelected = viewModel::onTabChange,   // 状态筛选回调
        isRefreshing = isRefreshing,      // 刷新状态
        canLoadMore = canLoadMore,        // 是否可加载更多
        onTimeFilterClick = viewModel::onStartTimeClick,  // 时间筛选点击回调
        onEndTimeClick = viewModel::onEndTimeClick,          // 结束时间点击回调
        startDate = startDate,            // 开始日期
        endDate = endDate,                // 结束日期
        tasks = taskList,                 // 任务列表数据
        onLoadMore = viewModel::loadMore,  // 加载更多回调
        onRefresh = viewModel::refreshOrderList,          // 下拉刷新回调
        onCallPhone = viewModel::callPhone,  // 拨打电话回调
        onAddTaskClick = viewModel::showAddTask,  // 显示添加任务弹窗回调
        onAddTask = viewModel::toAddTask,       // 添加任务回调（导航）
        onMediaClick = { taskId, mediaList ->
            naviPhotoGallery(navController, coroutineScope, viewModel, taskId, mediaList)
        }  // 任务卡片点击回调（打开任务详情）
    )
    // 添加任务弹窗组件
    AddTaskModal(
        show = isAddTaskModalVisible,        // 弹窗可见状态
        onDismiss = viewModel::hideAddTask,       // 关闭弹窗回调
        onAddTaskClick = { orderNumberId, taskName, taskRemark, _, _ ->  // 提交表单回调
            viewModel.hideAddTask()
            addTaskForm.name = taskName
            addTaskForm.remark = taskRemark
            addTaskForm.orderNumber = orderNumberId
            viewModel.addTask(addTaskForm)
        },
        taskListModel = viewModel
    )
    // 日期范围选择对话框组件
    if (isPickTimeDialogShow) {  // 条件显示：弹窗可见时才显示
        // The dialog is composed only while isPickTimeDialogShow is true, so each time it opens it
        // starts again from the current startDate and endDate. Confirming only forwards both dates
        // to updateDateRange, and this route does not hide the dialog itself on confirm.
        DateRangePickerDialog(
            startDate = startDate,                          // 初始开始日期
            endDate = endDate,                              // 初始结束日期
            onConfirm = { start, end -> viewModel.updateDateRange(start, end) },  // 确认选择回调
            onDismiss = viewModel::hidePickTimeDialog              // 关闭对话框回调
        )
    }
}

/**
 * A stateless list screen: every value arrives as a parameter and every action leaves through a
 * callback, apart from the scroll, pull-to-refresh and dropdown-expanded states it remembers
 * itself. There are two add actions: the top bar's "新建任务" calls onAddTaskClick, which the route
 * maps to showAddTask, and the floating button calls onAddTask, which the route maps to toAddTask.
 * Every default is a no-op, so the preview can call the screen with no arguments.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TaskListScreen(
    onBackClick: () -> Unit = {},                                 // 返回按钮点击回调
    searchText: String = "",                                      // 客户名称/手机号 搜索文本
    onSearchTextChange: (String) -> Unit = {},                    // 搜索文本变化回调
    onSearch: () -> Unit = {},                                    // 单击搜索按钮回调
    statusIndex: Int = 1,                                         // 任务状态筛选索引
    onStatusSelected: (Int) -> Unit = {},                         // 任务状态筛选更改回调
    isRefreshing: Boolean = false,                                // 任务列表是否刷新
    canLoadMore: Boolean = false,                                 // 任务列表是否可加载更多
    onTimeFilterClick: () -> Unit = {},                           // 单击日期筛选回调
    onEndTimeClick: () -> Unit = {},                              // 单击结束日期回调
    startDate: LocalDate? = null,                                 // 日期筛选起始日期
    endDate: LocalDate? = null,                                   // 日期筛选结束日期
    tasks: List<TaskEntity> = emptyList(),                        // 任务列表数据
    onLoadMore: () -> Unit = {},                                  // 加载更多数据回调
    onRefresh: () -> Unit = {},                                   // 下拉刷新数据回调
    onCallPhone: (String) -> Unit = {},                           // 拨打电话回调
    onAddTaskClick: () -> Unit = {},                              // 显示添加任务弹窗回调
    onAddTask: () -> Unit = {},                                   // 添加任务回调
    onMediaClick: (Int, List<TaskMediaEntity>) -> Unit = { _, _ -> } // 任务卡片点击回调（任务ID、任务媒体）
) {

    // 任务列表滚动状态，用于判断是否加载更多
    val listState = rememberLazyListState()
    // 下拉刷新状态
    val pullState = rememberPullToRefreshState()
    // 防抖效果
    val debounceClickHandler = remember { DebounceClickHandler(1000) }
    // 任务列表单独的状态筛选下拉控制
    val (statusExpanded, changeExpanded) = remember { mutableStateOf(false) }
    // Restarts whenever the task count, canLoadMore or the list state changes. Each emitted value
    // compares the last visible index with the list's last index: with 20 tasks, index 19 being
    // visible calls onLoadMore, and index 18 does not. Each new visible-items value is checked, so
    // onLoadMore is called for each such value that ends at the last row, until tasks.size or
    // canLoadMore changes and restarts or stops the effect.
    LaunchedEffect(tasks.size, canLoadMore, listState) {
        // 列表滚动到底部且还能加载时，加载更多
        if (tasks.isEmpty() || !canLoadMore) return@LaunchedEffect
        // snapshotFlow emits the current visible items as soon as collection starts. That first
        // value is checked too, so a page that fits on screen still loads the next one.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .map { it.lastOrNull() } // 取最后一个可见项
            .collect { lastItem ->
                if (lastItem == null) return@collect
                // 最后可见项是否为列表最后一项
                val isNearBottom = lastItem.index == listState.layoutInfo.totalItemsCount - 1
                if (isNearBottom) {
                    onLoadMore()
                }
            }
    }
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "任务管理",
                onBack = onBackClick,
                showDivider = false,
                rightView = { TextButton(onClick = onAddTaskClick) { Text("新建任务") } },
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                shape = CircleShape,
                containerColor = Primary,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "添加任务",
                        tint = Color.White
                    )
                },
                onClick = onAddTask
            )
        }
    ) {
        // padding(it) applies the Scaffold's inner padding, so the content starts below the top
        // bar.
        Column(modifier = Modifier.fillMaxSize().padding(it)) {
            // A thin divider under the top bar, which is built with showDivider = false.
            HorizontalDivider(color = Color(0xFFF4F4F4))
            // The white background covers only the search and filter block. The list area below
            // keeps the Scaffold's background.
            Column(
                modifier = Modifier.background(Color.White)
            ) {
                // 搜索框组件
                Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(38.dp)
                            .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color(0xFFB6BECA)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // fillMaxSize fills the width and height the 38dp row has left after the
                        // icon and spacer. Typing only reports text through onSearchTextChange.
                        // onSearch runs only from the keyboard's Search action, which the route
                        // maps to refreshOrderList.
                        BasicTextField(
                            value = searchText,
                            onValueChange = onSearchTextChange,
                            modifier = Modifier.fillMaxSize(),
                            textStyle = TextStyle(color = TextColor333, fontSize = 13.sp),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Search
                            ),
                            keyboardActions = KeyboardActions(onSearch = {
                                onSearch()
                            }),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    // The hint sits under the inner text field in the same Box and
                                    // disappears as soon as searchText is non-empty. Its 14sp size
                                    // differs from the 13sp typed text.
                                    if (searchText.isEmpty()) {
                                        Text(
                                            text = "搜索姓名、手机号",
                                            color = Color(0xFFB6BECA),
                                            fontSize = 14.sp
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )
                    }
                }
                // Separates the search box from the filter row below it.
                HorizontalDivider(color = Color(0xFFF4F4F4))
                // 筛选区域：时间筛选和状态筛选
                Box(modifier = Modifier.padding(16.dp)) {
                    // Both filter controls take weight 1f, so they share the width equally after
                    // the 8dp gap.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // 时间筛选组件
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(35.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                                .clickable(onClick = { onTimeFilterClick() })
                                .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "时间筛选",
                                modifier = Modifier,
                                color = TextColor333,
                                fontSize = 13.sp,
                            )
                            Icon(
                                painter = painterResource(id = R.drawable.ic_home_menu_calendar),
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = TextColor333
                            )
                        }
                        // 状态筛选组件（带下拉菜单）
                        // 自动分配剩余空间
                        StatusFilterDropdown(
                            statusIndex = statusIndex,
                            expanded = statusExpanded,
                            onExpandClick = { changeExpanded(true) },   // 展开下拉菜单
                            onDismissRequest = { changeExpanded(false) }, // 关闭下拉菜单
                            onStatusSelected = {                        // 状态选择回调，选择后关闭下拉菜单
                                onStatusSelected(it)
                                changeExpanded(false)
                            },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // pullToRefresh wraps the whole list area. A pull calls onRefresh, and the caller's
            // isRefreshing decides when the indicator stops.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
                    .pullToRefresh(
                        isRefreshing = isRefreshing,
                        state = pullState,
                        onRefresh = { onRefresh() }
                    ) // 下拉刷新，通过indicator展示刷新状态
            ) {
                // The content padding adds 12dp above the first card and below the last, and
                // spacedBy puts 15dp between cards.
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    // onCallPhone receives the task's orderUserPhone as read when the icon or
                    // number is tapped.
                    items(tasks) {
                        // A tap on the card opens the task's detail with its id and media.
                        // If media is null, it passes an empty list instead.
                        TaskItem(
                            task = it,
                            callPhone = {
                                onCallPhone(it.orderUserPhone)
                            },
                            onClick = { onMediaClick(it.iD, it.media ?: mutableListOf()) }
                        )
                    }
                }
                // 下拉刷新指示器
                PullToRefreshDefaults.Indicator(
                    modifier = Modifier.align(Alignment.TopCenter),
                    state = pullState,
                    isRefreshing = isRefreshing,
                    color = Primary
                )
            }
        }


    }

}


/**
 * The preview calls the screen with all defaults. It has no tasks, so the load-more effect returns
 * at once, and statusIndex 1 shows "未接单" in the dropdown header.
 */
@Preview
@Composable
fun TaskListScreenPreview() {
    TaskListScreen()
}

/**
 * Opens a task's result media on the detail page: the list goes as JSON through the new entry's
 * saved state under "mediaList", where the task-detail route reads it beside the task loaded by its id.
 */
internal fun naviPhotoGallery(
    navController: NavHostController,
    scope: CoroutineScope,
    viewModel: TaskListViewModel,
    taskId: Int,
    mediaList: List<TaskMediaEntity>
) {
    // Launched in the route's composition scope, so the block runs on a later dispatch rather than
    // inside the tap, and it is cancelled if that scope is cancelled first.
    scope.launch {
        // navigate runs first so that currentBackStackEntry on the next line is the new detail
        // entry. Swapping the two lines would store the JSON on the list's entry. Example: taskId
        // 42 gives the route "task/task_detail/42".
        navController.navigate("task/task_detail/$taskId")
        // Gson turns the list into a JSON string, so the saved-state value is a String, and an
        // empty list is stored as "[]". If there is no current entry, the ?. chain skips storing.
        navController.currentBackStackEntry?.savedStateHandle?.set("mediaList", Gson().toJson(mediaList))
    }
}
