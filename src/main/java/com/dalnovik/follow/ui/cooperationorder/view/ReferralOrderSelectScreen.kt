/*
 * Lets the user bind an order in two steps: first pick an acquirer, then pick one of that
 * acquirer's referral orders and confirm the binding. The route composable collects the view
 * model's state flows and passes them, with callbacks to view model methods, into a stateless
 * screen. That screen shows a loading spinner, the acquirer list or the referral order list
 * depending on loading state and step. The order list is paged: pull-to-refresh reloads it, and
 * scrolling near the end asks for the next page. Back from the order step returns to the acquirer
 * step instead of leaving the screen.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.cooperationorder.viewmodel.ReferralOrderSelectViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ReferralOrderSelectRoute(
    orderNumber: String,
    onBack: () -> Unit,
    model: ReferralOrderSelectViewModel = koinViewModel(),
) {
    // Keyed on orderNumber, so init runs on first composition and again only if orderNumber
    // changes, not on every recomposition.
    LaunchedEffect(orderNumber) {
        model.init(orderNumber)
    }

    // Each flow is collected as Compose state, so any emission recomposes the route and passes the
    // new value down.
    val step by model.step.collectAsState()
    val acquirers by model.acquirers.collectAsState()
    val selectedAcquirer by model.selectedAcquirer.collectAsState()
    val referralOrders by model.referralOrders.collectAsState()
    val selectedReferralOrder by model.selectedReferralOrder.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val isLoadingMore by model.isLoadingMore.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()

    // Any step other than SELECT_ACQUIRER is treated as the referral order step. This flag picks
    // the title, the bottom bar, the list body and the back behaviour.
    val isAcquirerStep = step == ReferralOrderSelectViewModel.Step.SELECT_ACQUIRER
    TransparentStatusBar(
        useDarkIcons = true,
        backgroundColor = Color.White.toArgb(),
    )

    // When no acquirer is selected, or its displayName is null, the name passed down is an empty
    // string. Back leaves through onBack only from the acquirer step; from the order step it calls
    // backToAcquirerStep.
    ReferralOrderSelectScreen(
        isAcquirerStep = isAcquirerStep,
        acquirers = acquirers,
        selectedAcquirerName = selectedAcquirer?.displayName.orEmpty(),
        referralOrders = referralOrders,
        selectedReferralOrder = selectedReferralOrder,
        isLoading = isLoading,
        isRefreshing = isRefreshing,
        isLoadingMore = isLoadingMore,
        canLoadMore = canLoadMore,
        onBackClick = {
            if (isAcquirerStep) onBack() else model.backToAcquirerStep()
        },
        onSelectAcquirer = model::selectAcquirer,
        onSelectReferralOrder = model::selectReferralOrder,
        onRefreshReferralOrders = model::refreshReferralOrders,
        onLoadMoreReferralOrders = model::loadMoreReferralOrders,
        onConfirmBind = model::confirmBind,
    )
}

/**
 * Holds no state of its own: everything arrives as parameters and every user action goes out
 * through a callback.
 */
@Composable
fun ReferralOrderSelectScreen(
    isAcquirerStep: Boolean,
    acquirers: List<CooperativeSalerEntity>,
    selectedAcquirerName: String,
    referralOrders: List<ReferralOrderEntity>,
    selectedReferralOrder: ReferralOrderEntity?,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    onBackClick: () -> Unit,
    onSelectAcquirer: (CooperativeSalerEntity) -> Unit,
    onSelectReferralOrder: (ReferralOrderEntity) -> Unit,
    onRefreshReferralOrders: () -> Unit,
    onLoadMoreReferralOrders: () -> Unit,
    onConfirmBind: () -> Unit,
) {
    Scaffold(
        topBar = {
            AppTitleBar(
                title = if (isAcquirerStep) "选择获客员" else "选择带客单",
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            if (!isAcquirerStep) {
                // The confirm bar exists only in the order step. navigationBarsPadding keeps the
                // button above the system navigation bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                ) {
                    // The button gets enabled = false until an order is selected.
                    AppButton(
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        text = "确认绑定",
                        enabled = selectedReferralOrder != null,
                        onClick = onConfirmBind,
                    )
                }
            }
        },
        containerColor = Color(0xFFF5F7FA),
    ) { paddingValues ->
        when {
            // The branches are checked in order, so isLoading wins over both steps and hides
            // either list behind a centred spinner. While it is shown, ReferralOrderSelectList
            // leaves composition, and its remembered list and refresh state are dropped.
            // paddingValues keeps each body clear of the top and bottom bars.
            isLoading -> Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Primary)
            }

            // The acquirer step has no paging or refresh; the whole list is shown as given.
            isAcquirerStep -> AcquirerSelectList(
                modifier = Modifier.padding(paddingValues),
                acquirers = acquirers,
                onSelectAcquirer = onSelectAcquirer,
            )

            else -> ReferralOrderSelectList(
                modifier = Modifier.padding(paddingValues),
                acquirerName = selectedAcquirerName,
                referralOrders = referralOrders,
                selectedReferralOrder = selectedReferralOrder,
                isRefreshing = isRefreshing,
                isLoadingMore = isLoadingMore,
                canLoadMore = canLoadMore,
                onSelectReferralOrder = onSelectReferralOrder,
                onRefreshReferralOrders = onRefreshReferralOrders,
                onLoadMoreReferralOrders = onLoadMoreReferralOrders,
            )
        }
    }
}

@Composable
private fun AcquirerSelectList(
    modifier: Modifier = Modifier,
    acquirers: List<CooperativeSalerEntity>,
    onSelectAcquirer: (CooperativeSalerEntity) -> Unit,
) {
    // contentPadding adds space at the list edges without clipping items while they scroll.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // saleUserId is the item key, so it must be unique among acquirers.
        items(items = acquirers, key = { it.saleUserId }) { acquirer ->
            ReferralAcquirerItem(
                acquirer = acquirer,
                onClick = { onSelectAcquirer(acquirer) },
            )
        }
    }
}

@Composable
private fun ReferralAcquirerItem(
    acquirer: CooperativeSalerEntity,
    onClick: () -> Unit,
) {
    // clip comes before clickable, so the press ripple stays inside the same rounded corners as
    // the card shape.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The display name is always shown; the code and phone lines below are shown only when
            // they have text.
            Text(
                text = acquirer.displayName,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = TextColor333,
            )
            // A blank value (empty or whitespace only) drops the whole line instead of showing a
            // label with nothing after it.
            if (acquirer.shareCode.isNotBlank()) {
                Text(
                    text = "编号 ${acquirer.shareCode}",
                    fontSize = 13.sp,
                    color = TextColor666,
                )
            }
            if (acquirer.displayPhone.isNotBlank()) {
                Text(
                    text = "手机 ${acquirer.displayPhone}",
                    fontSize = 12.sp,
                    color = TextColor999,
                )
            }
        }
    }
}

@Composable
private fun ReferralOrderSelectList(
    modifier: Modifier = Modifier,
    acquirerName: String,
    referralOrders: List<ReferralOrderEntity>,
    selectedReferralOrder: ReferralOrderEntity?,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    onSelectReferralOrder: (ReferralOrderEntity) -> Unit,
    onRefreshReferralOrders: () -> Unit,
    onLoadMoreReferralOrders: () -> Unit,
) {
    // listState is created here rather than passed in, so the scroll position lasts only while
    // this list stays in composition.
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()

    // Request the next page once the list is scrolled close to its end.
    LaunchedEffect(listState, referralOrders.size, canLoadMore, isRefreshing, isLoadingMore) {
        // The effect restarts whenever the page size or any flag changes, because the collector
        // reads those values as they were at launch. Restarting also re-emits the current near-end
        // result, which distinctUntilChanged would otherwise suppress while the list stays at the
        // bottom after a page arrives.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            val totalItems = layoutInfo.totalItemsCount
            // totalItemsCount also counts the label row and any loading row. With 10 orders and no
            // loading row, the total is 11, so loading triggers once index 9 (the ninth order) is
            // the last visible item. lastVisibleItem is null before the first layout.
            lastVisibleItem != null &&
                totalItems > 0 &&
                lastVisibleItem.index >= totalItems - 2
        }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore && canLoadMore && !isRefreshing && !isLoadingMore) {
                    onLoadMoreReferralOrders()
                }
            }
    }

    // The pull-to-refresh gesture sits on the outer box, so it works over both the empty state and
    // the list.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullToRefresh(
                isRefreshing = isRefreshing,
                state = pullToRefreshState,
                onRefresh = onRefreshReferralOrders,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // While a refresh runs on an empty list, the list branch is used instead, showing only the
        // label row under the indicator.
        if (referralOrders.isEmpty() && !isRefreshing) {
            // Making the empty box scrollable with a state that consumes nothing gives it a
            // vertical drag source. Those drags reach the pullToRefresh modifier, while nothing
            // itself scrolls.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .scrollable(rememberScrollableState { 0f }, Orientation.Vertical),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "暂无可绑定带客单",
                    fontSize = 14.sp,
                    color = TextColor999,
                )
            }
        } else {
            // The list uses the listState that the load-more effect reads.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The label row has a fixed key and counts toward the near-end index check.
                item(key = "acquirer_label") {
                    Text(
                        text = "获客员：$acquirerName",
                        fontSize = 13.sp,
                        color = TextColor666,
                        modifier = Modifier.padding(bottom = 4.dp),
                    )
                }
                // displayReferralOrderNo is the item key, so it must be unique among the loaded
                // orders. Selection compares the string forms of the numbers, not the entity
                // objects, so a reloaded order with the same number still shows as selected. With
                // no selection, the left side is null and no item matches.
                items(items = referralOrders, key = { it.displayReferralOrderNo }) { order ->
                    ReferralOrderItem(
                        entity = order,
                        selected = selectedReferralOrder?.displayReferralOrderNo?.toString() ==
                            order.displayReferralOrderNo.toString(),
                        onClick = { onSelectReferralOrder(order) },
                    )
                }
                // The footer spinner is added only during a page load, which adds one item to
                // totalItemsCount.
                if (isLoadingMore) {
                    item(key = "loading_more") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(color = Primary, strokeWidth = 2.dp)
                        }
                    }
                }
            }
        }

        // Placed last in the Box, so the indicator is drawn over the content, centred at the top.
        PullToRefreshDefaults.Indicator(
            state = pullToRefreshState,
            isRefreshing = isRefreshing,
            color = Primary,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

@Composable
private fun ReferralOrderItem(
    entity: ReferralOrderEntity,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selection is shown only through the border colour; an unselected card draws a transparent
    // border of the same width.
    val borderColor = if (selected) Primary else Color.Transparent
    // The border is drawn before the clip, with the same 10 dp corner shape as the card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.5.dp,
                color = borderColor,
                shape = RoundedCornerShape(10.dp),
            )
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The order number is always shown. Status and remark lines appear only when they have
            // text.
            Text(
                text = "带客单号 ${entity.displayReferralOrderNo}",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = TextColor333,
            )
            if (entity.statusLabel.isNotBlank()) {
                Text(
                    text = entity.statusLabel,
                    fontSize = 13.sp,
                    color = TextColor666,
                )
            }
            // The user line is always shown; a blank mobile number is replaced with a dash.
            Text(
                text = "用户 ${entity.userMobile.ifBlank { "—" }}",
                fontSize = 12.sp,
                color = TextColor999,
            )
            if (entity.remark.isNotBlank()) {
                Text(
                    text = entity.remark,
                    fontSize = 13.sp,
                    color = TextColor666,
                )
            }
            // createdAt is shown exactly as received, with no date formatting.
            Text(
                text = entity.createdAt,
                fontSize = 11.sp,
                color = TextColor999,
            )
        }
    }
}
