package com.dalnovik.follow.ui.statistics.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.StatisticsPageEntity
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.statistics.viewmodel.StatisticsViewModel
import org.koin.androidx.compose.koinViewModel

/** Main tab page 2 (loads once the tab is selected) and route `statistics` (loads at once): period cards, then daily rows. */
@Composable
fun StatisticsRoute(viewModel: StatisticsViewModel = koinViewModel(), isSelected: Boolean = true) {
    val statistics by viewModel.statistics.collectAsState()
    val selectedPeriod by viewModel.selectedPeriod.collectAsState()
    val selectedPeriodTime by viewModel.selectedPeriodTime.collectAsState()
    val statisticsList by viewModel.statisticsList.collectAsState()
    val rangeText by viewModel.statisticsRangeText.collectAsState()
    val rangeStart by viewModel.rangeStartDate.collectAsState()
    val rangeEnd by viewModel.rangeEndDate.collectAsState()
    val canLoadMore by viewModel.canLoadMore.collectAsState()
    var showRangeSheet by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    LaunchedEffect(isSelected) { initStatisticsIfReady(isSelected, viewModel) }
    // Near the end of the list, the next page is asked for while the server has more.
    LaunchedEffect(listState, canLoadMore) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { last -> if (canLoadMore && last >= listState.layoutInfo.totalItemsCount - 2) viewModel.loadMore() }
    }

    Column(Modifier.fillMaxSize().background(BgGreyLight)) {
        AppTitleBar(title = "数据统计", isShowBackIcon = false)
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            item {
                Column(Modifier.padding(16.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(16.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        listOf("今日", "昨日", "7日", "本月").forEach { period ->
                            PeriodButton(period, period == selectedPeriod) { viewModel.selectPeriod(period) }
                        }
                    }
                    Text(selectedPeriodTime, Modifier.padding(vertical = 8.dp), color = TextColor999, fontSize = 12.sp)
                    Row(Modifier.fillMaxWidth()) {
                        StatCard("订单数", "${statistics?.order_count ?: 0}", Modifier.weight(1f))
                        StatCard("订单金额", statistics?.order_amount_sum.orEmpty().ifEmpty { "0" }, Modifier.weight(1f))
                        StatCard("客单价", statistics?.order_price_avg.orEmpty().ifEmpty { "0" }, Modifier.weight(1f))
                    }
                    Row(Modifier.fillMaxWidth()) {
                        StatCard("实收金额", statistics?.received_amount_sum.orEmpty().ifEmpty { "0" }, Modifier.weight(1f))
                        StatCard("退款金额", "${statistics?.refund_amount_sum ?: 0.0}", Modifier.weight(1f))
                    }
                }
            }
            item {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("每日数据", color = TextColor333, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    Text(rangeText, Modifier.clickable { showRangeSheet = true }, color = Primary, fontSize = 13.sp)
                }
            }
            itemsIndexed(statisticsList.filterIsInstance<StatisticsPageEntity>()) { index, item ->
                DailyDataBox(item)
                if (index < statisticsList.lastIndex) {
                    HorizontalDivider(Modifier.fillMaxWidth(), thickness = 1.dp, color = Color(0xFFF4F4F4))
                }
            }
        }
    }
    if (showRangeSheet) {
        DateRangeBottomSheet(
            startDate = rangeStart,
            endDate = rangeEnd,
            onShortcutClick = { viewModel.updateRangeByShortcut(it); showRangeSheet = false },
            onRangeSelected = { start, end ->
                if (start != null && end != null) viewModel.updateRangeByCalendar(start, end)
                showRangeSheet = false
            },
            onDismissRequest = { showRangeSheet = false },
        )
    }
}

@Composable
private fun StatCard(title: String, value: String, modifier: Modifier) {
    Column(modifier.padding(vertical = 8.dp)) {
        Text(value, color = TextColor333, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(title, color = TextColor999, fontSize = 12.sp)
    }
}

/** One day's row: date, order count, order amount, received and refunded. */
@Composable
private fun DailyDataBox(item: StatisticsPageEntity?) {
    Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(item?.date.orEmpty(), color = TextColor333, fontSize = 13.sp)
        Text("${item?.orderCount ?: 0}单", color = TextColor333, fontSize = 13.sp)
        Text("¥${item?.orderPrice.orEmpty()}", color = TextColor333, fontSize = 13.sp)
        Text("实收${item?.received.orEmpty()}", color = TextColor999, fontSize = 12.sp)
        Text("退款${item?.refund.orEmpty()}", color = TextColor999, fontSize = 12.sp)
    }
}
