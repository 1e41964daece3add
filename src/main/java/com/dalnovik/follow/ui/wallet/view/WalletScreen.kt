/*
 * Builds the wallet page: a summary card above two tabs, withdraw records and income details.
 * WalletRoute collects the view model's UI state, flattens the day groups into a header-and-item
 * list, and passes the lists and the tab and filter handlers to WalletScreenContent. Each list has
 * its own LazyListState and a LoadMoreAtEnd watcher that calls the model's matching load-more when
 * the list's last row is visible. ListFooter picks the status text shown under each list.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The wallet (`wallet`): withdrawable balance with the withdraw button (real-name and bank-card
 * checks first), points with the way to redemption, and the withdraw-record and income tabs, each
 * paging on when its last row shows. A page that sends back "refresh" reloads the summary.
 */
@Composable
fun WalletRoute(navHostController: NavHostController, model: WalletViewModel = koinViewModel()) {
    // Every field the page shows comes from this one state, so any model update recomposes the
    // summary card and both tabs.
    val state by model.uiState.collectAsState()
    val entry = navHostController.currentBackStackEntry
    // remove both reads and clears the flag, so one refresh sent back reloads the summary,
    // withdraw list and points only once. The effect reruns only when the current back stack entry
    // changes.
    LaunchedEffect(entry) {
        if (entry?.savedStateHandle?.remove<Boolean>("refresh") == true) {
            model.refreshSummary()
            model.refreshWithdraw()
            model.refreshPoints()
        }
    }
    // Both list states live at route level, so each tab keeps its scroll position while the other
    // tab is shown.
    val withdrawListState = rememberLazyListState()
    val transactionListState = rememberLazyListState()
    // Each list gets its own watcher bound to its own load-more, so scrolling one tab never pages
    // the other.
    LoadMoreAtEnd(withdrawListState, model::loadMoreWithdraw)
    LoadMoreAtEnd(transactionListState, model::loadMoreTransaction)
    // Each day's header is followed by that day's items.
    val entries = remember(state.transactionGroups) {
        // For example, two groups holding 2 and 1 items give Header, Item, Item, Header, Item. A
        // null date or amount becomes empty text, and null points become 0.
        state.transactionGroups.flatMap { group ->
            listOf(TransactionListEntry.Header(group.date.orEmpty(), group.day_amount.orEmpty(), group.day_points ?: 0)) +
                group.items.orEmpty().map { TransactionListEntry.Item(it) }
        }
    }
    Column(Modifier.fillMaxSize().background(BgGreyLight)) {
        AppTitleBar(title = "我的钱包", onBackClick = model::navigateBack)
        // The withdraw handler gets the nav controller so the model can navigate from it. Points
        // go straight to the model's redemption route.
        WalletSummaryCard(state, onWithdraw = { model.toWithdrawBankWithData(navHostController) }, onPoints = model::toPointsRedemption)
        WalletScreenContent(state, entries, withdrawListState, transactionListState, model::selectTab, model::selectFilter)
    }
}

@Composable
private fun LoadMoreAtEnd(listState: LazyListState, loadMore: () -> Unit) {
    LaunchedEffect(listState) {
        // This emits the last visible index paired with the item count. The footer is part of the
        // count, so with 10 rows plus the footer the total is 11, and loadMore runs once index 10,
        // the footer, is visible. A null index or an empty list is skipped. snapshotFlow emits
        // only when the pair changes.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.layoutInfo.totalItemsCount }
            .collect { (last, total) -> if (last != null && total > 0 && last >= total - 1) loadMore() }
    }
}

@Composable
private fun WalletSummaryCard(state: WalletUiState, onWithdraw: () -> Unit, onPoints: () -> Unit) {
    // The first padding is the card's outer margin, the background is drawn inside it, and the
    // second padding insets the text.
    Column(Modifier.fillMaxWidth().padding(16.dp).background(Primary, RoundedCornerShape(12.dp)).padding(20.dp)) {
        Text(stringResource(R.string.wallet_withdrawable_amount), color = Color.White, fontSize = 14.sp)
        // A null summary, a null amount or a blank amount all show "0.00".
        Text(state.summary?.amount_withdrawable?.ifBlank { null } ?: "0.00", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        Text("累计收益 ${state.totalIncomeLabel}", color = Color.White, fontSize = 13.sp)
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "可用积分 ${state.availablePoints} ›",
                color = Color.White, fontSize = 14.sp,
                modifier = Modifier.weight(1f).clickable(onClick = onPoints),
            )
            Button(onClick = onWithdraw, colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Primary)) {
                Text(stringResource(R.string.wallet_withdraw_button), fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}

@Composable
private fun WalletScreenContent(
    state: WalletUiState,
    entries: List<TransactionListEntry>,
    withdrawListState: LazyListState,
    transactionListState: LazyListState,
    onTabSelect: (WalletTab) -> Unit,
    onFilterSelect: (WalletFilter) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // The enum ordinal serves as the tab index: Withdraw is 0 and Transaction is 1, matching
        // the order of the Tab calls below.
        TabRow(selectedTabIndex = state.selectedTab.ordinal) {
            Tab(state.selectedTab == WalletTab.Withdraw, { onTabSelect(WalletTab.Withdraw) }, text = { Text("提现记录") })
            Tab(state.selectedTab == WalletTab.Transaction, { onTabSelect(WalletTab.Transaction) }, text = { Text("收益明细") })
        }
        if (state.selectedTab == WalletTab.Withdraw) {
            LazyColumn(Modifier.fillMaxSize(), state = withdrawListState) {
                // Record ids are the item keys and must be unique within the list.
                items(state.withdrawRecords, key = { it.id }) { record ->
                    WalletRow(record.created_at, record.status_label, "-${record.amount}")
                }
                // The footer is always the final item, which is what LoadMoreAtEnd's last-index
                // check relies on.
                item { ListFooter(state.withdrawRecords.isEmpty(), state.withdrawLoading, state.withdrawHasMore) }
            }
        } else {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // WalletFilter has only Last7Days, so a single chip reading 近7天 is shown.
                WalletFilter.entries.forEach { filter ->
                    FilterChip(state.filter == filter, { onFilterSelect(filter) }, label = { Text("近${filter.dayOffset}天") })
                }
                Spacer(Modifier.weight(1f))
                Text("收益 ${state.transactionIncomeLabel}  积分 ${state.totalPointsLabel}", color = TextColor999, fontSize = 13.sp, modifier = Modifier.align(Alignment.CenterVertically))
            }
            LazyColumn(Modifier.fillMaxSize(), state = transactionListState) {
                // Header and item keys come from TransactionListEntry.key and must not collide
                // across the whole flattened list.
                items(entries, key = { it.key }) { entry ->
                    when (entry) {
                        is TransactionListEntry.Header -> Text(
                            "${entry.date}  收益 ${entry.dayAmount}  积分 ${entry.dayPoints}",
                            color = TextColor999, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        )
                        is TransactionListEntry.Item -> WalletRow(
                            "${entry.item.type_label} ${entry.item.order_number_suffix}".trim(), entry.item.created_at,
                            "+${entry.item.amount}",
                        )
                    }
                }
                // Emptiness is checked on the flattened entries, so groups that exist but contain
                // no items still count as not empty.
                item { ListFooter(entries.isEmpty(), state.transactionLoading, state.transactionHasMore) }
            }
        }
    }
}

@Composable
private fun WalletRow(title: String, subtitle: String, amount: String) {
    Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = TextColor333, fontSize = 15.sp)
            Spacer(Modifier.height(4.dp))
            Text(subtitle, color = TextColor999, fontSize = 12.sp)
        }
        Text(amount, color = TextColor333, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun ListFooter(empty: Boolean, loading: Boolean, hasMore: Boolean) {
    // Loading is checked first, so an empty list that is still loading shows the loading text
    // instead of "no records". A list with more pages and not loading shows an empty footer.
    val text = when {
        loading -> "加载中…"
        empty -> "暂无记录"
        !hasMore -> "没有更多了"
        else -> ""
    }
    // The footer spans the full width and centres its text.
    Text(text, color = TextColor999, fontSize = 12.sp, modifier = Modifier.fillMaxWidth().padding(16.dp), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
}
