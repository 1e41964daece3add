/*
 * Builds the points redemption screen in Jetpack Compose. A route composable collects the
 * Koin-provided view model's state and passes it, with the view model's methods as callbacks, to a
 * stateless screen. The screen shows a balance card, an input card for the points to redeem, and a
 * paged list of withdrawal records. Data flows down as one PointsRedemptionUiState, and user
 * actions (typing, withdraw all, submit, pull to refresh, nearing the end of the list) flow back
 * up as lambdas. Each record card turns the integer status into a label, a color pair, a progress
 * value and the time field it displays.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.PointWithdrawItem
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import org.koin.androidx.compose.koinViewModel

/**
 * Binds the view model to the screen and handles a refresh request left by another destination in
 * the current back stack entry's saved state.
 */
@Composable
fun PointsRedemptionRoute(model: PointsRedemptionViewModel = koinViewModel(), navController: NavHostController) {
    // Collected as State so that each new uiState emission recomposes the route and passes a fresh
    // snapshot to the screen.
    val state = model.uiState.collectAsState()
    val entry = navController.currentBackStackEntry
    // Keyed on the back stack entry, so the check runs when the route first enters composition and
    // again whenever the current entry changes, not on every recomposition.
    LaunchedEffect(entry) {
        if (entry?.savedStateHandle?.get<Boolean>("needRefresh") == true) {
            // The flag is cleared before refreshing so that the same request triggers only one
            // silentRefresh, even if this effect runs again for the same entry.
            entry.savedStateHandle["needRefresh"] = false
            model.silentRefresh()
        }
    }

    // Method references keep the screen unaware of the view model; any handler can be swapped
    // without touching the layout code below.
    PointsRedemptionScreen(
        state = state.value,
        onBack = model::onBack,
        onPointsInputChange = model::updatePointsInput,
        onWithdrawAll = model::withdrawAll,
        onApplyWithdraw = model::applyWithdraw,
        onRefresh = model::refreshAll,
        onLoadMore = model::loadMoreWithdrawList,
    )
}

/**
 * Stateless layout for the whole page. It owns only UI-local state: the list scroll state and the
 * pull-to-refresh gesture state. Everything else comes from the passed-in state snapshot.
 */
@Composable
private fun PointsRedemptionScreen(
    state: PointsRedemptionUiState,
    onBack: () -> Unit,
    onPointsInputChange: (String) -> Unit,
    onWithdrawAll: () -> Unit,
    onApplyWithdraw: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // Shared with PointsWithdrawRecordSection so that the paging effect below can read the same
    // list's layout info that the LazyColumn fills in.
    val listState = rememberLazyListState()
    // The pull-to-refresh spinner is driven by the record list's refreshing flag, so a refresh
    // counts as finished only when the view model clears withdrawRefreshing.
    val isRefreshing = state.withdrawRefreshing
    val pullRefreshState = rememberPullToRefreshState()

    // 监听滚动到底部
    LaunchedEffect(state.withdrawRecords.size, state.withdrawHasMore, state.withdrawLoading) {
        // The effect body captures the state values from the launch that started it. Keying the
        // effect on record count, hasMore and loading restarts the collector whenever those
        // change, so the condition below always sees current flags.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                if (visibleItems.isNotEmpty()) {
                    // The last entry of visibleItemsInfo is the lowest item on screen, because the
                    // list lays out top to bottom with no reverse layout.
                    val lastVisibleItem = visibleItems.last()
                    // Counts items in the LazyColumn, which here is one per record, so it equals
                    // state.withdrawRecords.size.
                    val totalItems = listState.layoutInfo.totalItemsCount
                    // 当最后一个可见项接近末尾时加载更多
                    if (lastVisibleItem.index >= totalItems - 2 && state.withdrawHasMore && !state.withdrawLoading) {
                        // With 10 records, the call fires once index 8 or 9 becomes visible, and
                        // only while more pages exist and no load is running. Because the list is
                        // capped at 400dp inside the record card, a short first page that fits
                        // entirely makes the condition true right after layout.
                        onLoadMore()
                    }
                }
            }
    }

    // The submit button sits in the bottom bar, so it stays visible while the content above it
    // scrolls.
    Scaffold(
        topBar = { AppTitleBar(title = "积分兑现", onBack = onBack) },
        bottomBar = {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(top = 16.dp), // 增加顶部 Padding
                color = Color.White
            ) {
                // 按钮区域
                Button(
                    onClick = onApplyWithdraw,
                    modifier = Modifier
                        .padding(16.dp, 16.dp, 16.dp, 22.dp)
                        .fillMaxWidth(),
                    enabled = state.pointsInput.isNotBlank() && (state.pointsInput.toIntOrNull() ?: 0) > 0,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Primary,
                    ),
                ) {
                    // The button's enabled rule needs the input to parse as an Int above zero. For
                    // example, "", "0" and a value too large for Int all end up as 0 or null, and
                    // the button stays disabled.
                    Text(
                        text = "提交申请",
                        fontSize = 16.sp,
                        color = Color.White,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        },
        // 页面背景色
        containerColor = Color(0xFFF5F6F8)
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .pullToRefresh(
                    isRefreshing = isRefreshing,
                    state = pullRefreshState,
                    onRefresh = onRefresh
                )
        ) {
            // The Column is scrollable as a whole, so the cards scroll together. The nested
            // LazyColumn must therefore have a bounded height, which the record section gives it
            // through heightIn(max = 400.dp).
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // 可提现积分区域
                PointsSummaryCard(
                    withdrawnPoints = state.withdrawnPoints,
                    overviewLoading = state.overviewLoading,
                )
                // 积分提现区域
                PointsWithdrawInputCard(
                    withdrawnPoints = state.withdrawnPoints,
                    pointsInput = state.pointsInput,
                    onPointsInputChange = onPointsInputChange,
                    onWithdrawAll = onWithdrawAll,
                )

                // 记录卡片
                PointsWithdrawRecordSection(listState, state, Modifier.fillMaxWidth())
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

/**
 * Top balance card. While the overview is loading it shows a spinner in place of the number, so a
 * stale or zero balance is never displayed during a fetch.
 */
@Composable
private fun PointsSummaryCard(
    withdrawnPoints: Int,
    overviewLoading: Boolean,
) {
    Surface(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFF1677FF),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "可提现积分",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
            )

            // Only the overview loading flag is checked here; the record list's loading and
            // refreshing flags do not affect this card.
            if (overviewLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = Color.White,
                )
            } else {
                Text(
                    text = withdrawnPoints.toString(),
                    color = Color.White,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Input card for the amount to redeem. The text is fully controlled by the caller: the field only
 * shows pointsInput and proposes edits through onPointsInputChange.
 */
@Composable
private fun PointsWithdrawInputCard(
    withdrawnPoints: Int,
    pointsInput: String,
    onPointsInputChange: (String) -> Unit,
    onWithdrawAll: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = "积分提现",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "可提现积分",
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Shows the same withdrawnPoints value as the summary card. It is also what the
                // input length rule below is measured against.
                Text(
                    text = withdrawnPoints.toString(),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color(0xFFFF7B00),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }



            // The fixed 46dp height, together with fillMaxSize on the text field, vertically
            // centers the typed text and the placeholder inside the bordered box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .border(
                        width = 1.dp,
                        color = Color(0xFFEEEEEE),
                        shape = RoundedCornerShape(4.dp),
                    ),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Edits are passed on only when the new text is no longer than the balance's digit
                // count. For example, with a balance of 1500 the limit is 4 characters, so "12345"
                // is dropped and "9999" is accepted. With a balance of 0 the limit is 1 character.
                // Content and value checks are left to the view model.
                BasicTextField(
                    value = pointsInput,
                    onValueChange = {
                        if (it.length <= withdrawnPoints.toString().length) onPointsInputChange(it)
                    },
                    textStyle = TextStyle(
                        color = TextColor333,
                        fontSize = 14.sp,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            // The placeholder depends on the caller's pointsInput, not on the
                            // field's internal buffer. Because the field is controlled, it
                            // disappears only once the change is accepted upstream.
                            if (pointsInput.isEmpty()) {
                                Text(
                                    text = "请输入积分",
                                    color = Color.Gray,
                                    fontSize = 14.sp,
                                )
                            }
                            // innerTextField must be called exactly once inside the decoration
                            // box, or the editable text is not drawn.
                            innerTextField()
                        }
                    },
                )

                // Only sends the intent; the view model decides what text to put into pointsInput.
                Text(
                    text = "全部提现",
                    modifier = Modifier
                        .clickable(onClick = onWithdrawAll)
                        .padding(end = 12.dp),
                    color = Color(0xFF0073FF),
                    fontSize = 14.sp,
                )
            }
            // A static note; no conversion is computed anywhere in this file.
            Text(
                text = "积分金额兑换比例12积分=1元人民币",
                color = Color(0xFFEF4444),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Record list card. It shows an empty message only when there are no records and no load is
 * running, so the first page load draws an empty LazyColumn instead of flashing the message.
 */
@Composable
private fun PointsWithdrawRecordSection(
    listState: LazyListState,
    state: PointsRedemptionUiState,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "积分提现记录",
                color = Color(0xFF0073FF),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // An empty list while withdrawLoading is true falls through to the LazyColumn branch,
            // which then has zero items.
            if (state.withdrawRecords.isEmpty() && !state.withdrawLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "暂无提现记录",
                        color = Color(0xFFB3B8C2),
                        fontSize = 14.sp,
                    )
                }
            } else {
                // The max height bounds the lazy list inside the outer verticalScroll. Without a
                // bounded height, Compose rejects a LazyColumn nested in a vertically scrolling
                // parent.
                LazyColumn(
                    modifier = Modifier.heightIn(max = 400.dp),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Items are indexed by position with no key, so on a refresh the list keeps
                    // scroll position by index rather than by record identity.
                    items(state.withdrawRecords.size) {
                        val record = state.withdrawRecords[it]
                        PointWithdrawRecordCard(item = record)
                    }
                }
            }
        }
    }
}

/**
 * Renders one withdrawal record. Status 1, 2 and 3 each get their own label, colors and time row,
 * and any other value falls back to defaults. The success amount and the progress bar appear only
 * for particular statuses.
 */
@Composable
private fun PointWithdrawRecordCard(item: PointWithdrawItem) {
    // 状态文本映射
    val statusText = when (item.status) {
        1 -> "提现中"
        2 -> "提现成功"
        3 -> "提现失败"
        else -> "未知"
    }

    // The color pair depends only on the status, so it is remembered per status and rebuilt only
    // when the status changes.
    val (titleStatusColor, statusContainerColor) = remember(item.status) {
        val primaryValue = when (item.status) {
            2 -> Color(0xFF22C55E) // 成功：绿色
            1 -> Color(0xFFFF7B00) // 处理中：橙色
            3 -> Color(0xFFEF4444) // 失败：红色
            else -> Color(0xFF1677FF) // 其他
        }
        val containerValue = when (item.status) {
            2 -> Color(0xFFF0FDF4)
            1 -> Color(0xFFFFF0E2)
            3 -> Color(0xFFFFE7E7)
            else -> Color(0xFFE6F1FF)
        }
        primaryValue to containerValue
    }

    // Status 1 gives 40, status 3 gives 100, and everything else, including success, gives 0. The
    // bar and step row below are drawn only when progress is above zero.
    val progress = when (item.status) {
        1 -> 40
        3 -> 100
        else -> 0
    }

    // Used for both the progress bar and the reached step labels, so a failed record shows a full
    // red bar and red steps.
    val amountColor = if (item.status == 3) Color(0xFFFF4D4F) else Color(0xFF1677FF)

    Surface(
        modifier = Modifier.border(
            BorderStroke(1.dp, Color(0xFFF3F4F6)),
            RoundedCornerShape(16.dp)
        ),
        shape = RoundedCornerShape(16.dp), color = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null points value is shown as 0, so the line always has a number.
                    Text(
                        text = "-${item.points ?: 0}积分",
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF000000),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // The amount is shown only for a successful record, and only when it is
                    // non-null.
                    if (item.amount != null && item.status == 2) {
                        val formattedAmount = try {
                            // Going through toString before building the BigDecimal keeps the
                            // printed decimal digits; setScale(2, HALF_UP) then fixes two places,
                            // so 12.5 becomes 12.50 and 12.345 becomes 12.35. If parsing throws,
                            // the raw value is shown without formatting.
                            val decimalAmount = BigDecimal(item.amount.toString())
                                .setScale(2, RoundingMode.HALF_UP)
                            "¥${decimalAmount}"
                        } catch (e: Exception) {
                            "¥${item.amount}"
                        }
                        Text(
                            text = "+$formattedAmount",
                            color = Color(0xFFEF4444),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // 申请时间
            Text(
                text = item.created_at ?: "----",
                color = Color(0xFF7B8EAA),
                fontSize = 14.sp,
            )

            if (progress > 0) {
                // 进度条区域
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The bar takes a fraction from 0 to 1, so the 0 to 100 integer is divided
                        // by 100f. The label next to it shows the integer with a percent sign.
                        LinearProgressIndicator(
                            progress = progress / 100f,
                            modifier = Modifier
                                .weight(1f)
                                .height(6.dp)
                                .clip(RoundedCornerShape(3.dp)),
                            color = amountColor,
                            trackColor = Color(0xFFF2F4F8),
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = "$progress%",
                            color = Color(0xFF9CA3AF),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // 步骤描述
                    val steps = listOf("提交申请", "审核中", "打款中", "已完成")
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each of the four steps gets a threshold of index / 3: 0, 33.3, 66.7 and
                        // 100 percent. With progress 40 the first two steps take amountColor and
                        // the last two stay grey. With progress 100 all four are colored. The
                        // single-step guard avoids dividing by zero if the list is shortened to
                        // one entry.
                        steps.forEachIndexed { index, it ->
                            val stepFraction =
                                if (steps.size == 1) 1f else index.toFloat() / (steps.size - 1)
                            val stepColor =
                                if (progress >= stepFraction * 100) {
                                    amountColor
                                } else {
                                    Color(0xFF7B8EAA)
                                }

                            Text(
                                text = it,
                                color = stepColor,
                                fontSize = 11.sp,
                            )
                        }
                    }


                }
            }
            // 底部时间信息与状态标签
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The time row depends on status: failure shows reviewed_at, success shows
                // payment_time, and any other status shows estimated_receipt_time. A null value
                // shows a placeholder text.
                when (item.status) {
                    // weight(1f) replaces InfoRow's default fillMaxWidth, so the time text takes
                    // the remaining width and the status tag stays at the end of the row.
                    3 -> InfoRow(
                        modifier = Modifier.weight(1f),
                        label = "审核时间：",
                        value = item.reviewed_at ?: "暂无",
                    )
                    2 -> InfoRow(
                        modifier = Modifier.weight(1f),
                        label = "到账时间：",
                        value = item.payment_time ?: "暂无",
                        valueColor = Color(0xFF4B5563),
                    )
                    else -> InfoRow(
                        modifier = Modifier.weight(1f),
                        label = "预计到账时间：",
                        value = item.estimated_receipt_time ?: "暂无",
                    )
                }

                // Clip comes before background so the tag's color fill follows the rounded
                // corners; padding comes after, so the text is inset inside the colored area.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(statusContainerColor)
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = statusText,
                        color = titleStatusColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }

            // 备注信息
            if (!item.reject_reason.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                // The label is empty and the prefix is part of the value, so the whole line takes
                // the red value color.
                InfoRow(
                    label = "",
                    value = "备注信息：${item.reject_reason}",
                    valueColor = Color(0xFFEF4444),
                )
            }
        }
    }
}

/**
 * Prints a label and a value side by side. The label color is fixed and the value color can be
 * overridden. The default modifier fills the width, and callers inside a Row pass a weight
 * instead.
 */
@Composable
private fun InfoRow(
    modifier: Modifier = Modifier.fillMaxWidth(),
    label: String,
    value: String,
    valueColor: Color = Color(0xFF4B5563),
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, color = Color(0xFF4B5563), fontSize = 14.sp)
        Text(text = value, color = valueColor, fontSize = 14.sp)
    }
}
