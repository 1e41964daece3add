/*
 * Shows the cooperation-order list. The route collects the view model's flows, starts a refresh of
 * the current tab, and hands that state and the view-model callbacks to a stateless screen. The
 * screen picks leads or orders by tab index, runs a search from the keyboard's search action, and
 * asks for the next page when scrolling reaches the end. Each row is a card that lists only its
 * non-blank fields.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dalnovik.follow.theme.TextColor333
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.AcquisitionOrderEntity
import com.dalnovik.follow.network.model.entity.ReferralLeadEntity
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationOrderListViewModel
import org.koin.compose.viewmodel.koinViewModel

/** Cooperation orders: tab 0 the acquirers' referral leads, tab 1 the acquisition orders. */
@Composable
fun CooperationOrderListRoute(
    onBack: () -> Unit,
    viewModel: CooperationOrderListViewModel = koinViewModel(),
) {
    val selectedTab by viewModel.selectedTab.collectAsState()
    val searchText by viewModel.searchText.collectAsState()
    val leads by viewModel.leads.collectAsState()
    val orders by viewModel.orders.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val canLoadMore by viewModel.canLoadMore.collectAsState()
    // Keyed on the view model, so it runs once per view-model instance and not again on
    // recomposition.
    LaunchedEffect(viewModel) { viewModel.refreshCurrentTab() }
    CooperationOrderListScreen(
        selectedTab = selectedTab,
        searchText = searchText,
        orders = orders,
        leads = leads,
        isRefreshing = isRefreshing,
        isLoadingMore = isLoadingMore,
        canLoadMore = canLoadMore,
        onBack = onBack,
        onCooperationAcquirerClick = viewModel::onCooperationAcquirerClick,
        onTabSelected = viewModel::onTabSelected,
        onSearchTextChange = viewModel::onSearchTextChange,
        onSearch = viewModel::onSearch,
        onLoadMore = viewModel::loadMore,
    )
}

/**
 * Stateless: it shows only its parameters and sends every action out through a callback.
 */
@Composable
fun CooperationOrderListScreen(
    selectedTab: Int,
    searchText: String,
    orders: List<AcquisitionOrderEntity>,
    leads: List<ReferralLeadEntity>,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    onBack: () -> Unit,
    onCooperationAcquirerClick: () -> Unit,
    onTabSelected: (Int) -> Unit,
    onSearchTextChange: (String) -> Unit,
    onSearch: () -> Unit,
    onLoadMore: () -> Unit,
) {
    val listState = rememberLazyListState()
    // The size of whichever list the selected tab shows: tab 0 shows leads, and any other index
    // shows orders.
    val count = if (selectedTab == 0) leads.size else orders.size
    // Asks for the next page when the last row shows, unless a load is running or none is left.
    LaunchedEffect(listState, count, canLoadMore, isRefreshing, isLoadingMore) {
        // The keys restart this effect whenever a refresh or page load starts or ends, the list
        // size changes, or canLoadMore changes. While either load is running the effect returns at
        // once, so no page request is made during it.
        if (isRefreshing || isLoadingMore) return@LaunchedEffect
        // snapshotFlow emits the current last visible index when collection starts and again on
        // each change, so a restart after a page arrives re-checks at once. Example: with 20 rows,
        // index 19 visible and canLoadMore true, onLoadMore fires. An empty list has no visible
        // items, gives null and requests nothing.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { last -> if (canLoadMore && last != null && last >= count - 1) onLoadMore() }
    }
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        AppTitleBar(title = "合作订单", onBackClick = onBack, rightView = {
            TextButton(onClick = onCooperationAcquirerClick) { Text("获客员") }
        })
        TabRow(selectedTabIndex = selectedTab) {
            listOf("推荐线索", "获客订单").forEachIndexed { index, title ->
                Tab(selected = selectedTab == index, onClick = { onTabSelected(index) }, text = { Text(title) })
            }
        }
        OutlinedTextField(
            value = searchText,
            onValueChange = onSearchTextChange,
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            placeholder = { Text("搜索手机号/订单号") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        )
        // Hidden during a refresh. The message is drawn above the list, which then has no items.
        if (count == 0 && !isRefreshing) {
            Text("暂无数据", Modifier.padding(24.dp), color = Color.Gray)
        }
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys must be unique within the list, because LazyColumn rejects duplicates. The
            // lead_ and order_ prefixes keep the two tabs' keys apart, and an order's key joins
            // its id and orderNumber with no separator.
            if (selectedTab == 0) items(leads, key = { "lead_" + it.displayId }) { AcquirerLeadItem(it) }
            else items(orders, key = { "order_" + it.id + it.orderNumber }) { AcquisitionOrderItem(it) }
        }
    }
}

/**
 * The customer phone falls back from the masked number to userPhone and then to phone; the first
 * non-blank one wins.
 */
@Composable
fun AcquirerLeadItem(lead: ReferralLeadEntity) = CardRows(
    "线索编号" to lead.displayId,
    "获客员" to lead.displaySalerName,
    "客户手机" to lead.userMobileMasked.ifBlank { lead.userPhone.ifBlank { lead.phone } },
    "备注" to lead.remark,
    "时间" to lead.createdAt,
)

/**
 * The amount takes actualPayAmount, then orderAmount, then amount. The ￥ prefix is added before
 * CardRows filters, so this row is kept even when all three are blank.
 */
@Composable
fun AcquisitionOrderItem(order: AcquisitionOrderEntity) = CardRows(
    "订单编号" to order.orderNumber,
    "项目" to order.projectName,
    "类型" to order.orderTypeLabel,
    "金额" to "￥" + order.actualPayAmount.ifBlank { order.orderAmount.ifBlank { order.amount } },
    "客户手机" to order.userMobileMasked.ifBlank { order.customerPhone },
    "时间" to order.createdAt,
)

@Composable
private fun CardRows(vararg rows: Pair<String, String>) {
    Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp)) {
        // Rows whose value is blank are dropped, so a card can show fewer lines than it is given,
        // or none at all.
        rows.filter { it.second.isNotBlank() }.forEach { (label, value) ->
            Text("$label：$value", fontSize = 14.sp, color = TextColor333)
        }
    }
}
