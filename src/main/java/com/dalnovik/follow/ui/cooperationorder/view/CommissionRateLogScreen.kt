/*
 * Shows one sale user's commission rate change records as a timeline list with pull-to-refresh and
 * paging. CommissionRateLogRoute reads the view model's state flows, starts loading for the given
 * saleUserId and builds the title. It then hands plain values and callbacks to
 * CommissionRateLogScreen, so the screen never touches the view model. The screen shows a spinner,
 * an empty message or the list, and asks for the next page when the user scrolls near the end.
 * CommissionRateLogTimelineItem draws each row and tags only the first one as latest.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.CommissionRateLogEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * 分成修改记录页：以手写时间线样式展示，页面标题已包含对象名称。
 */
@Composable
fun CommissionRateLogRoute(
    saleUserId: Int,
    saleUserName: String,
    onBack: () -> Unit,
    viewModel: CommissionRateLogViewModel = koinViewModel(),
) {
    // Each collectAsState subscribes to one flow, and reading the delegated value makes this route
    // recompose whenever that flow emits.
    val items by viewModel.items.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val initialLoading by viewModel.initialLoading.collectAsState()
    val canLoadMore by viewModel.canLoadMore.collectAsState()
    // Keyed on saleUserId, so initialize runs on first composition and again only if the id
    // changes, not on every recomposition; the coroutine is cancelled when the route leaves
    // composition.
    LaunchedEffect(saleUserId) {
        viewModel.initialize(saleUserId)
    }
    // A blank or whitespace-only name falls back to the generic title; for example " Li " is
    // trimmed to "Li" and gives "给Li的分成记录".
    val title = saleUserName.trim().ifEmpty { null }
        ?.let { "给${it}的分成记录" }
        ?: "修改记录"
    // Method references pass the view model's actions as plain lambdas, so the screen can be
    // composed with any state and callbacks.
    CommissionRateLogScreen(
        title = title,
        items = items,
        isRefreshing = isRefreshing,
        isLoadingMore = isLoadingMore,
        initialLoading = initialLoading,
        canLoadMore = canLoadMore,
        onBack = onBack,
        onRefresh = viewModel::refreshList,
        onLoadMore = viewModel::loadMore,
    )
}

/**
 * The opt-in is needed for the experimental Material 3 pull-to-refresh APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommissionRateLogScreen(
    title: String,
    items: List<CommissionRateLogEntity>,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    initialLoading: Boolean,
    canLoadMore: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // The same list state is shared by the LazyColumn and the load-more effect, which reads its
    // layout info.
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()
    // 滚到倒数 2 项内触发加载更多
    LaunchedEffect(listState, items.size, canLoadMore, isRefreshing, isLoadingMore) {
        // The effect restarts when any key changes, so the collector always checks the current
        // size and flags. snapshotFlow emits on every layout change, such as a scroll, and
        // onLoadMore can fire again until the view model sets isLoadingMore or clears canLoadMore,
        // which restarts the effect.
        snapshotFlow { listState.layoutInfo }
            .collect { info ->
                if (items.isEmpty()) return@collect
                // No item is visible when the LazyColumn is not composed, such as while the
                // spinner or empty text is shown, so nothing is requested.
                val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: return@collect
                // With 20 items (indices 0 to 19), a load starts once index 18 or 19 is visible,
                // provided more pages exist and no refresh or load is running.
                if (lastVisible >= items.size - 2 && canLoadMore && !isRefreshing && !isLoadingMore) {
                    onLoadMore()
                }
            }
    }
    // The Scaffold's padding goes to the Box so the content and the refresh indicator start below
    // the title bar.
    Scaffold(
        containerColor = Color(0xFFF5F7FA),
        topBar = {
            com.dalnovik.follow.component.appbar.AppTitleBar(
                title = title,
                onBackClick = onBack,
            )
        },
    ) { paddingValues ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .pullToRefresh(
                    isRefreshing = isRefreshing,
                    state = pullToRefreshState,
                    onRefresh = onRefresh,
                ),
        ) {
            // Order matters: the spinner appears only before any item has arrived. Once items
            // exist, a later initial load keeps the list on screen.
            when {
                initialLoading && items.isEmpty() -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = Primary,
                        strokeWidth = 2.dp,
                    )
                }

                // The scrollable modifier consumes no delta, so drags on the empty message pass up
                // through nested scroll to pullToRefresh and the user can still pull to reload. An
                // empty list during a refresh falls to the else branch instead.
                items.isEmpty() && !isRefreshing -> {
                    Text(
                        text = "暂无修改记录",
                        modifier = Modifier
                            .fillMaxSize()
                            .scrollable(rememberScrollableState { 0f }, Orientation.Vertical)
                            .wrapContentSize(Alignment.Center),
                        color = TextColor999,
                        fontSize = 14.sp,
                    )
                }

                else -> {
                    // There is no start padding because each row begins with its own 40dp timeline
                    // column at the left edge.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            top = 12.dp,
                            end = 14.dp,
                            bottom = 24.dp,
                        ),
                    ) {
                        // No keys are given, so items are tracked by position; only index 0 gets
                        // the latest tag.
                        itemsIndexed(
                            items = items,
                        ) { index, entity ->
                            CommissionRateLogTimelineItem(
                                entity = entity,
                                isLatest = index == 0,
                            )
                        }
                    }
                }
            }

            // The indicator is placed after the content in the Box, so it draws on top and follows
            // both the drag and isRefreshing.
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isRefreshing,
                color = Primary,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

/**
 * Draws one record as a timeline column with a line and a dot, next to a card with metadata, the
 * old-to-new rate change and an optional remark.
 */
@Composable
private fun CommissionRateLogTimelineItem(
    entity: CommissionRateLogEntity,
    isLatest: Boolean,
) {
    // Inside a LazyColumn the height is unbounded, so fillMaxHeight alone would do nothing.
    // IntrinsicSize.Min fixes the row height to the card's, and the timeline column can then
    // stretch to match it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        // 左侧时间线：竖线 + 圆点
        Box(
            modifier = Modifier
                .width(40.dp)
                .fillMaxHeight(),
        ) {
            // The line spans the full row height, including the card's 10dp bottom padding, so
            // lines of neighbouring rows join into one track.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(1.5.dp)
                    .fillMaxHeight()
                    .background(Primary.copy(alpha = 0.16f)),
            )
            // The 16dp top offset keeps the dot beside the card's first line rather than at the
            // row's vertical centre.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Primary),
            )
        }
        // The card takes all width left after the 40dp column. Its bottom padding spaces the rows
        // and counts in the row height, which keeps the timeline line unbroken.
        Card(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 10.dp),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        ) {
            // spacedBy puts 10dp between the metadata, rate and remark rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // 元数据行
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The weight lets long metadata wrap while the latest tag keeps its place at
                    // the right end.
                    Text(
                        text = entity.metadataLine,
                        color = TextColor666,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        modifier = Modifier.weight(1f),
                    )
                    // isLatest is true only for the first list item.
                    if (isLatest) {
                        Text(
                            text = "最新",
                            color = Primary,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier
                                .clip(RoundedCornerShape(9.dp))
                                .background(Primary.copy(alpha = 0.1f))
                                .padding(horizontal = 10.dp, vertical = 2.dp),
                        )
                    }
                }
                // 数值变化行：旧比例 → 新比例
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The old rate is grey-black and the new rate uses Primary to stress the value
                    // now in effect.
                    Text(
                        text = entity.displayBeforeRate,
                        color = TextColor333,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The content description lets screen readers speak the arrow between the two
                    // rates.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = "修改为",
                        modifier = Modifier.size(16.dp),
                        tint = TextColor999,
                    )
                    Text(
                        text = entity.displayAfterRate,
                        color = Primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.weight(1f))
                }
                // 备注行（仅在非空时展示）
                if (entity.displayRemark.isNotEmpty()) {
                    // The remark row is left out when displayRemark is empty, so the card's
                    // spacing does not leave a blank gap.
                    Text(
                        text = "备注：${entity.displayRemark}",
                        color = TextColor666,
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                    )
                }
            }
        }
    }
}
