/*
 * Shows the scenic-queue setting change log as a paged timeline that can be pulled to refresh. The
 * route collects five state flows from the view model, which Koin supplies, and passes plain
 * values, the refresh and load-more callbacks and the back action to a screen that holds no state
 * of its own. The screen picks one of three states to show: a centre spinner, an empty message or
 * a LazyColumn. It asks for the next page when the last visible row comes within three of the end.
 * Each row draws a rail segment, with an optional dot, next to a card. Below every row but the
 * last, a bridge segment fills the gap so the rail looks unbroken.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.ScenicQueueSettingChangeLogItem
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingChangeLogViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.max
import kotlin.math.roundToInt
import org.koin.androidx.compose.koinViewModel

/**
 * Colours used only by the rail, the dot, the card background and the time/operator line in this
 * file.
 */
private val TimelineLineColor = Color(0xFFE4E7ED)
private val TimelineDotColor = Color(0xFF7B8EAA)
private val LogCardBackground = Color(0xFFF5F5F5)
private val LogMetaTextColor = Color(0xFF99A9BF)

@Composable
fun ScenicQueueSettingChangeLogRoute(
    navController: NavHostController,
    model: ScenicQueueSettingChangeLogViewModel = koinViewModel(),
) {
    // collectAsState subscribes to each flow, so any emission from the view model recomposes the
    // screen with the new value.
    val items by model.items.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val isLoadingMore by model.isLoadingMore.collectAsState()
    val initialLoading by model.initialLoading.collectAsState()
    ScenicQueueSettingChangeLogScreen(
        onBack = model::navigateBack,
        items = items,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        isLoadingMore = isLoadingMore,
        initialLoading = initialLoading,
        onRefresh = model::refreshList,
        onLoadMore = model::loadMore,
    )
}

/**
 * Knows nothing of the view model; loading, paging and refresh all happen through the callbacks,
 * and all list state comes in as parameters.
 */
@Composable
private fun ScenicQueueSettingChangeLogScreen(
    onBack: () -> Unit,
    items: List<ScenicQueueSettingChangeLogItem>,
    isRefreshing: Boolean,
    canLoadMore: Boolean,
    isLoadingMore: Boolean,
    initialLoading: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // The same listState must be passed to the LazyColumn below, because the paging effect reads
    // its layoutInfo to decide when the end is near.
    val listState = rememberLazyListState()
    val pullRefreshState = rememberPullToRefreshState()
    // 滚动接近列表末尾时加载下一页
    LaunchedEffect(listState, items.size, canLoadMore, isRefreshing, isLoadingMore) {
        // The effect restarts whenever the list size or a paging flag changes, so the collector
        // checks fresh values and emits the current nearEnd again. If a new page still leaves the
        // end on screen, the next page is then requested without any further scrolling.
        snapshotFlow {
            val li = listState.layoutInfo
            // totalItemsCount includes the footer row. With 20 log rows plus a footer it is 21, so
            // nearEnd turns true once the last visible index reaches 18. An empty layout never
            // counts as near the end.
            li.totalItemsCount > 0 &&
                (li.visibleItemsInfo.lastOrNull()?.index ?: -1) >= li.totalItemsCount - 3
        }
            .collect { nearEnd ->
                if (nearEnd && items.isNotEmpty() && canLoadMore && !isRefreshing && !isLoadingMore) {
                    // The guard stops a request when there is nothing loaded, no further page, or
                    // a refresh or page load already in flight, which prevents duplicate requests
                    // while the flags settle.
                    onLoadMore()
                }
            }
    }

    // The title is a fixed string here, unlike the empty message, which comes from resources.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "配置日志",
                onBackClick = onBack,
            )
        },
        containerColor = Color.White,
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .pullToRefresh(isRefreshing = isRefreshing, onRefresh = onRefresh, state = pullRefreshState),
        ) {
            when {
                // The centre spinner appears only on a first load that has no rows and no pull in
                // progress, so it never shows together with the pull indicator.
                initialLoading && items.isEmpty() && !isRefreshing -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(
                            color = ScenicQueueTokens.BannerBlue,
                            strokeWidth = 2.dp,
                        )
                    }
                }
                // Reached when loading has finished with no rows. During a refresh of an empty
                // list the else branch runs instead and shows an empty LazyColumn with no footer.
                !isRefreshing && items.isEmpty() -> {
                    // Scrollable, so a pull on the empty log reaches pullToRefresh.
                    Box(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.scenic_queue_setting_change_log_empty),
                            fontSize = ScenicQueueTypography.EmptyState,
                            color = TextColor666,
                        )
                    }
                }
                else -> {
                    val screenHeightDp = LocalConfiguration.current.screenHeightDp
                    // This is a rough row height, used only to derive dotStride. On an 800dp-tall
                    // screen, 800 / 3 / 132 ≈ 2.02 rounds to 2, and the floor of 3 lifts the
                    // stride to 3, giving a dot on every third row. A 4000dp screen gives 10.
                    val approxRowHeightDp = 132f
                    // 每隔 dotStride 条显示一个圆点，取值 3..12
                    val dotStride = max(
                        3,
                        max(1, (screenHeightDp / 3f / approxRowHeightDp).roundToInt()).coerceAtMost(12),
                    )
                    // Top padding of the list content, in front of the first row.
                    val timelineTopStrip = 12.dp
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 0.dp,
                            top = timelineTopStrip,
                            end = 16.dp,
                            bottom = 24.dp,
                        ),
                    ) {
                        // Keying by id keeps row identity stable across appended pages and
                        // refreshes. Two items with the same id would make LazyColumn throw.
                        itemsIndexed(
                            items = items,
                            key = { _, it -> it.id },
                        ) { index, item ->
                            SettingChangeLogTimelineRow(
                                item = item,
                                showDot = index % dotStride == 0,
                                verticalGapAfter = if (index < items.lastIndex) TimelineBetweenItemGap else 0.dp,
                            )
                        }
                        // A small spinner footer appears only while a further page is loading.
                        // When no page is left, the end-of-list text replaces it. With no rows,
                        // neither footer is added.
                        if (isLoadingMore && canLoadMore && items.isNotEmpty()) {
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 12.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        color = ScenicQueueTokens.BannerBlue,
                                        strokeWidth = 2.dp,
                                    )
                                }
                            }
                        } else if (!canLoadMore && items.isNotEmpty()) {
                            // Shown once the view model reports no further pages; the paging
                            // effect also stops calling loadMore then.
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 12.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = "没有更多了",
                                        color = TextColor666,
                                        fontSize = 12.sp,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Placed after the content inside the Box, so it draws on top of the list and the
            // empty states.
            PullToRefreshDefaults.Indicator(
                state = pullRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

/**
 * Lays out one entry: a left indent, a fixed-width rail column and a card that fills the remaining
 * width. An optional gap row follows, in which the rail continues.
 */
@Composable
private fun SettingChangeLogTimelineRow(
    item: ScenicQueueSettingChangeLogItem,
    showDot: Boolean,
    verticalGapAfter: Dp,
) {
    val lineW = 1.5.dp
    val dotSz = 8.dp
    // BoxWithConstraints provides maxWidth, so the rail position scales with the row width instead
    // of using a fixed offset.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val railDp = 20.dp
        val cardGap = 10.dp
        // With maxWidth 360dp, the indent is 360 × 0.1 − 20 = 16dp and the rail spans 16–36dp.
        // Below 200dp of width the indent is clamped to 0.
        val stemIndentFraction = 0.1f
        // 时间轴中心约位于总宽的 10% 处
        val railStartLeft = max(0.dp, maxWidth * stemIndentFraction - railDp)
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // IntrinsicSize.Min makes the row exactly as tall as its tallest child, the card. This
            // gives the rail's fillMaxHeight a finite height, so the line runs the full height of
            // the card.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(Modifier.width(railStartLeft))
                TimelineRailLine(
                    Modifier.width(railDp).fillMaxHeight(),
                    lineW,
                    showDot,
                    dotSz,
                )
                // weight(1f) gives the card all the width left after the indent and the rail.
                // cardGap separates it from the rail.
                Card(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = cardGap),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = LogCardBackground),
                    elevation = CardDefaults.cardElevation(0.dp),
                ) {
                    val row = item
                    // 时间显示到分钟，解析失败时原样显示
                    val createdAt = row.created_at
                    // Times in the seconds pattern lose their seconds. Any other format makes
                    // parse throw, and the raw string is shown instead. A null or blank value
                    // shows a dash.
                    val timelineTime = if (createdAt != null && createdAt.isNotBlank()) {
                        try {
                            LocalDateTime.parse(createdAt, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                        } catch (e: Exception) {
                            createdAt
                        }
                    } else {
                        "—"
                    }
                    // A blank or whitespace-only operator name is replaced with the placeholder,
                    // so the line never starts with an empty name.
                    val rawName = row.operator_name.trim().ifBlank { "未知" }
                    val tail = row.operator_phone_tail.trim()
                    // The phone tail is appended only when something is left after trimming, so
                    // there is no dangling label.
                    val timeOperator = if (tail.isNotEmpty()) {
                        "$timelineTime $rawName 尾号$tail"
                    } else {
                        "$timelineTime $rawName"
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp, vertical = 15.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // A long operator line is capped at three lines with an ellipsis; the
                        // summary below has no line limit.
                        Text(
                            text = timeOperator,
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                            fontWeight = FontWeight.Normal,
                            color = LogMetaTextColor,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Falls back to display_text only when summary is blank.
                        Text(
                            text = row.summary.ifBlank { row.display_text },
                            color = TextColor333,
                            fontSize = 15.sp,
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            // Only the last row gets 0dp, so the rail stops at the last card instead of running
            // into the footer.
            if (verticalGapAfter > 0.dp) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(verticalGapAfter),
                ) {
                    // The indent and rail width match the row above exactly, so the bridge line
                    // meets the card's rail segment with no horizontal offset.
                    Spacer(Modifier.width(railStartLeft))
                    TimelineRailBridge(Modifier.width(railDp), lineW)
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/** 时间轴竖线，可在顶部叠加一个圆点。 */
@Composable
private fun TimelineRailLine(
    modifier: Modifier = Modifier,
    lineWidth: Dp,
    showDot: Boolean,
    dotSize: Dp,
) {
    Box(modifier = modifier) {
        // Both the line and the dot are aligned TopCenter in the same box, so the dot stays
        // centred on the line whatever the rail width.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .width(lineWidth)
                .fillMaxHeight()
                .background(TimelineLineColor),
        )
        if (showDot) {
            // The dot sits 6dp below the top of the row, next to the first line of card text.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 6.dp)
                    .size(dotSize)
                    // 在线条之上
                    .zIndex(1f)
                    .clip(CircleShape)
                    .background(TimelineDotColor),
            )
        }
    }
}

/** 卡片之间留白处的竖线，与上下两段时间轴相连。 */
@Composable
private fun TimelineRailBridge(
    modifier: Modifier = Modifier,
    lineWidth: Dp,
) {
    // Height comes from the caller's row, which is fixed at verticalGapAfter (10dp between cards),
    // so the bridge fills exactly the gap.
    Box(modifier = modifier.fillMaxHeight()) {
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .width(lineWidth)
                .fillMaxHeight()
                .background(TimelineLineColor),
        )
    }
}

/** 相邻时间线卡片之间的留白。 */
private val TimelineBetweenItemGap = 10.dp
