/*
 * Shows an invitation record: a header with two wallet amounts, then a two-tab card that lists
 * either invited users or reward transactions, and each tab has its own pull-to-refresh and paging
 * on scroll. InviteRecordRoute reads all its state from InviteRecordViewModel. It passes that
 * state, with lambdas that call back into the view model, to the stateless InviteRecordScreen. The
 * screen only renders and reports gestures. List contents, refresh flags and can-load-more flags
 * all come back from the view model, so refreshing and paging work only while the view model keeps
 * those flows up to date. InviteUserItemCard and RewardTransactionItemCard each draw one row of
 * their list.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.InviteUserItem
import com.dalnovik.follow.network.model.response.WalletSummaryResponse
import com.dalnovik.follow.network.model.response.WalletTransactionItem
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.invite.viewmodel.InviteRecordViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Navigation entry point. The view model comes from Koin unless the caller passes one in. The two
 * callbacks are passed straight through, so leaving the screen or opening the wallet is handled
 * entirely by the caller.
 */
@Composable
fun InviteRecordRoute(
    onBack: () -> Unit,
    onGoToWallet: () -> Unit,
    model: InviteRecordViewModel = koinViewModel()
) {
    // Each StateFlow is collected on its own, so a change in any one of them recomposes this
    // function and calls the screen again with fresh values. walletSummary stays null until the
    // view model fills it, and the header then shows 0.00.
    val walletSummary by model.walletSummary.collectAsState()
    val selectedTabIndex by model.selectedTabIndex.collectAsState()
    val inviteUserList by model.inviteUserList.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    // The can-load-more and refreshing flags for both lists feed the paging guards in
    // InviteRecordScreen. If a flag goes stale, paging either stops or keeps firing.
    val canLoadMore by model.canLoadMore.collectAsState()
    val rewardTransactionList by model.rewardTransactionList.collectAsState()
    val isRewardRefreshing by model.isRewardRefreshing.collectAsState()
    val canRewardLoadMore by model.canRewardLoadMore.collectAsState()
    // Tab changes go through model.selectTab. The visible tab switches only after the view model's
    // selectedTabIndex emits the new index, not when the tab is tapped.
    InviteRecordScreen(
        response = walletSummary,
        selectedTab = selectedTabIndex,
        onTabSelected = { model.selectTab(it) },
        inviteUsers = inviteUserList,
        isInviteRefreshing = isRefreshing,
        canLoadMoreInvite = canLoadMore,
        onInviteRefresh = { model.refreshList() },
        onInviteLoadMore = { model.loadMore() },
        rewardList = rewardTransactionList,
        isRewardRefreshing = isRewardRefreshing,
        canLoadMoreReward = canRewardLoadMore,
        onRewardRefresh = { model.refreshRewardList() },
        onRewardLoadMore = { model.loadMoreReward() },
        onBack = onBack,
        onGoToWallet = onGoToWallet
    )
}

/**
 * Takes the invite and reward parameters as two matching sets. Tab 0 reads the invite set, and the
 * other tab reads the reward set. The screen holds no list data of its own, only scroll and
 * pull-gesture state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InviteRecordScreen(
    response: WalletSummaryResponse?,
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    inviteUsers: List<InviteUserItem>,
    isInviteRefreshing: Boolean,
    canLoadMoreInvite: Boolean,
    onInviteRefresh: () -> Unit,
    onInviteLoadMore: () -> Unit,
    rewardList: List<WalletTransactionItem>,
    isRewardRefreshing: Boolean,
    canLoadMoreReward: Boolean,
    onRewardRefresh: () -> Unit,
    onRewardLoadMore: () -> Unit,
    onBack: () -> Unit,
    onGoToWallet: () -> Unit
) {
    // Both list states and both refresh states are remembered here, above the tab switch. Each
    // list therefore keeps its scroll position and gesture state while the other tab is showing.
    val inviteListState = rememberLazyListState()
    val rewardListState = rememberLazyListState()
    val inviteRefreshState = rememberPullToRefreshState()
    val rewardRefreshState = rememberPullToRefreshState()
    // 邀请列表滚动到底部时加载更多
    LaunchedEffect(inviteListState, inviteUsers.size, canLoadMoreInvite, selectedTab, isInviteRefreshing) {
        // snapshotFlow emits the current last visible index once each time the effect starts, then
        // again whenever that index changes. Because the effect restarts on a new list size or
        // flag, the check runs at once if the user is still at the bottom when a page arrives. An
        // empty viewport reads as index 0.
        snapshotFlow { inviteListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { lastVisibleIndex ->
                if (selectedTab == 0 && canLoadMoreInvite && !isInviteRefreshing &&
                    inviteUsers.isNotEmpty() && lastVisibleIndex >= inviteUsers.size - 1
                ) {
                    // Worked case: with 20 users and canLoadMoreInvite true, the LazyColumn holds
                    // 21 items, with the spinner at index 20. Once index 19 or 20 is visible, the
                    // test index >= 19 holds and this call fires. The isNotEmpty check blocks an
                    // empty list, where 0 >= -1 would pass. The refreshing check keeps paging off
                    // during a pull-to-refresh.
                    onInviteLoadMore()
                }
            }
    }

    // 奖励列表滚动到底部时加载更多
    LaunchedEffect(rewardListState, rewardList.size, canLoadMoreReward, selectedTab, isRewardRefreshing) {
        // Same pattern as the invite effect, keyed on the reward list's own size and flags. Only
        // selectedTab 1 passes the guard.
        snapshotFlow { rewardListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { lastVisibleIndex ->
                if (selectedTab == 1 && canLoadMoreReward && !isRewardRefreshing &&
                    rewardList.isNotEmpty() && lastVisibleIndex >= rewardList.size - 1
                ) {
                    // Example: with 10 rewards, canLoadMoreReward true, no refresh running and tab
                    // 1 selected, showing index 9 or the spinner at index 10 calls
                    // onRewardLoadMore.
                    onRewardLoadMore()
                }
            }
    }


    // The Scaffold's padding values go to the content Column. This keeps the header and lists
    // between the title bar and the wallet button pinned at the bottom.
    Scaffold(
        topBar = {
            AppTitleBar(title = stringResource(R.string.photographer_invite_record), onBack = onBack)
        },
        bottomBar = {
            Surface(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(top = 16.dp),
                color = Color.White,
                contentColor = Color.White,
            ) {
                // The Surface around this button is padded by the navigation-bar insets, so the
                // button stays above the system navigation bar. Tapping it only calls
                // onGoToWallet.
                Button(
                    onClick = onGoToWallet,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 22.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Primary
                    )
                ) {
                    Text(
                        text = "我的金库",
                        color = Color.White,
                    )
                }
            }
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 顶部区域：累计奖金与可提现金额
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Primary)
                        .padding(horizontal = 24.dp, vertical = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // 累计奖金
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Left half of the header. Both halves use weight 1f, so they split the
                        // row width equally on either side of the 1dp vertical line.
                        Text(
                            text = stringResource(R.string.invite_record_total_reward),
                            fontSize = 14.sp,
                            color = Color.White.copy(alpha = 0.8f)
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // A null response and a null amount_total both fall back to 0.00, so the
                        // header reads "¥ 0.00" rather than going blank.
                        val value = response?.amount_total ?: "0.00"
                        // The amount string is shown exactly as received after the currency sign.
                        // No number formatting or rounding happens here.
                        Text(
                            text = "¥ $value",
                            fontSize = 24.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // 竖线
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(56.dp)
                            .background(Color.White.copy(alpha = 0.8f))
                    )

                    // 可提现金额
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.wallet_withdrawable_amount),
                            fontSize = 14.sp,
                            color = Color.White.copy(alpha = 0.8f)
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // Same fallback as the total: a null summary or a null amount_withdrawable
                        // shows "¥ 0.00".
                        val value = response?.amount_withdrawable ?: "0.00"
                        Text(
                            text = "¥ $value",
                            fontSize = 24.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // weight(1f) gives this column all the height left under the header. That bounds
                // the list area, so the LazyColumns below get a finite height to fill.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier
                            .background(Color.White, RoundedCornerShape(12.dp))
                            .padding(horizontal = 16.dp)
                    ) {
                        // indicator and divider are empty lambdas, so the row draws no underline.
                        // The selected tab stands out only by the colour and weight of its text.
                        TabRow(
                            selectedTabIndex = selectedTab,
                            containerColor = Color.White,
                            contentColor = Primary,
                            indicator = {},
                            divider = {}
                        ) {
                            // Tapping only reports index 0. The highlight follows selectedTab, so
                            // it moves once the view model emits the new index.
                            Tab(
                                selected = selectedTab == 0,
                                onClick = { onTabSelected(0) },
                                text = {
                                    Text(
                                        text = stringResource(id = R.string.invite_record_tab_invite),
                                        color = Color(if (selectedTab == 0) 0xFF0073FF else 0xFFB6BECA),
                                        fontWeight = if (selectedTab == 0) FontWeight.Medium else FontWeight.Normal
                                    )
                                }
                            )
                            // Reports index 1, the only index for which the reward paging guard
                            // passes.
                            Tab(
                                selected = selectedTab == 1,
                                onClick = { onTabSelected(1) },
                                text = {
                                    Text(
                                        text = stringResource(R.string.invite_record_tab_reward),
                                        color = Color(if (selectedTab == 1) 0xFF0073FF else 0xFFB6BECA),
                                        fontWeight = if (selectedTab == 1) FontWeight.Medium else FontWeight.Normal
                                    )
                                }
                            )
                        }

                        // 列表内容
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .background(Color.White)
                        ) {
                            // Index 0 shows the invite list. Every other value, not just 1, falls
                            // through to the reward branch.
                            when (selectedTab) {
                                // pullToRefresh sits on the Box that wraps both the empty text and
                                // the LazyColumn, so a pull works even when nothing is listed. The
                                // spinner follows isInviteRefreshing from the view model, not the
                                // gesture alone.
                                0 -> {
                                    // 邀请列表
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(horizontal = 16.dp)
                                            .pullToRefresh(
                                                state = inviteRefreshState,
                                                isRefreshing = isInviteRefreshing,
                                                onRefresh = { onInviteRefresh() }
                                            )
                                    ) {
                                        // The empty message appears only when no refresh is
                                        // running. While an empty list is refreshing, the
                                        // LazyColumn is composed instead of the message, with the
                                        // indicator above it.
                                        if (!isInviteRefreshing && inviteUsers.isEmpty()) {
                                            Box(
                                                modifier = Modifier.fillMaxSize(),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = stringResource(R.string.invite_record_empty),
                                                    fontSize = 14.sp,
                                                    color = TextColor666
                                                )
                                            }
                                        } else {
                                            // Bound to inviteListState, the same state the
                                            // load-more effect reads, so scrolling this list
                                            // drives paging.
                                            LazyColumn(
                                                modifier = Modifier.fillMaxSize(),
                                                state = inviteListState,
                                                verticalArrangement = Arrangement.spacedBy(0.dp)
                                            ) {
                                                // No key is given, so rows are identified by
                                                // position within the list.
                                                items(inviteUsers) { item ->
                                                    InviteUserItemCard(item)
                                                }
                                                // 还有更多数据时显示加载指示
                                                if (canLoadMoreInvite) {
                                                    // The spinner row is one extra item after the last
                                                    // user, and it is present only while
                                                    // canLoadMoreInvite is true. Its index equals
                                                    // inviteUsers.size, and reaching it is what usually
                                                    // triggers the next page.
                                                    item {
                                                        Box(
                                                            modifier = Modifier
                                                                .fillMaxWidth()
                                                                .padding(vertical = 12.dp),
                                                            contentAlignment = Alignment.Center
                                                        ) {
                                                            CircularProgressIndicator(
                                                                modifier = Modifier.size(20.dp),
                                                                color = Primary,
                                                                strokeWidth = 2.dp
                                                            )
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                        // Declared after the content in the same Box, so it draws
                                        // above the list, centred at the top, and shares
                                        // inviteRefreshState with the pull modifier.
                                        PullToRefreshDefaults.Indicator(
                                            state = inviteRefreshState,
                                            isRefreshing = isInviteRefreshing,
                                            modifier = Modifier.align(Alignment.TopCenter),
                                            color = Primary
                                        )
                                    }

                                }

                                else -> {
                                    // 奖励列表（WalletTransactionItem）
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(horizontal = 16.dp)
                                            .pullToRefresh(
                                                state = rewardRefreshState,
                                                isRefreshing = isRewardRefreshing,
                                                onRefresh = { onRewardRefresh() }
                                            )
                                    ) {
                                        // Same empty rule as the invite tab, driven by the reward
                                        // flags and list.
                                        if (!isRewardRefreshing && rewardList.isEmpty()) {
                                            Box(
                                                modifier = Modifier.fillMaxSize(),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = stringResource(R.string.invite_record_reward_empty),
                                                    fontSize = 14.sp,
                                                    color = TextColor666
                                                )
                                            }
                                        } else {
                                            // Unlike the invite list, this one adds 12dp of
                                            // vertical content padding. The spinner item still
                                            // sits at index rewardList.size, which the reward
                                            // effect relies on.
                                            LazyColumn(
                                                modifier = Modifier.fillMaxSize(),
                                                state = rewardListState,
                                                contentPadding = PaddingValues(vertical = 12.dp),
                                                verticalArrangement = Arrangement.spacedBy(0.dp)
                                            ) {
                                                // Rows are identified by position, as in the invite
                                                // list.
                                                items(rewardList) { item ->
                                                    RewardTransactionItemCard(item)
                                                }
                                                // 还有更多数据时显示加载指示
                                                if (canLoadMoreReward) {
                                                    item {
                                                        Box(
                                                            modifier = Modifier
                                                                .fillMaxWidth()
                                                                .padding(vertical = 12.dp),
                                                            contentAlignment = Alignment.Center
                                                        ) {
                                                            CircularProgressIndicator(
                                                                modifier = Modifier.size(20.dp),
                                                                color = Primary,
                                                                strokeWidth = 2.dp
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reward-list pull indicator, drawn over the list in the
                                        // same way and tied to rewardRefreshState.
                                        PullToRefreshDefaults.Indicator(
                                            state = rewardRefreshState,
                                            isRefreshing = isRewardRefreshing,
                                            modifier = Modifier.align(Alignment.TopCenter),
                                            color = Primary
                                        )

                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * 邀请用户项卡片
 */
@Composable
private fun InviteUserItemCard(
    item: InviteUserItem
) {
    // One invited-user row: a top divider, the avatar, the name with a level badge, then phone and
    // creation time. The row has 12dp of space above and below.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Divider at top
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFF3F4F6))

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 头像：有avatar显示网络图片，否则显示姓名或手机号首字符
            if (item.avatar.isNotEmpty()) {
                // A non-empty avatar string is loaded as a network image and cropped to a 48dp
                // circle. An empty string falls through to the initial badge instead.
                AsyncImage(
                    model = item.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Initial for the fallback avatar: the first character of realName if present,
                // otherwise the first character of phone, otherwise "?". For example, realName
                // "Lee" gives "L", an empty realName with phone "5550001234" gives "5", and both
                // empty gives "?".
                val name = when {
                    item.realName.isNotEmpty() -> item.realName.take(1)
                    item.phone.isNotEmpty() -> item.phone.take(1)
                    else -> "?"
                }
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFE0F2FF)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = name,
                        fontSize = 18.sp,
                        color = Primary,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 标题：姓名
                    val realname: String = if (item.realName.isEmpty()) {
                        "**" + item.phone.takeLast(4)
                    } else {
                        item.realName
                    }
                    // The title is realName. When realName is empty, it is "**" followed by the
                    // phone's last four characters: phone "5550001234" gives "**1234", a phone
                    // shorter than four characters is used whole, and an empty phone gives just
                    // "**".
                    Text(
                        text = realname,
                        fontSize = 16.sp,
                        color = Color.Black,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // inviteLevel 1 selects the first colour pair. Every other value, including 0
                    // or anything above 2, gets the second pair. The first value of each pair is
                    // the badge background and the second is its text colour.
                    val (levelBackgroundColor, levelTextColor) = if (item.inviteLevel == 1) {
                        Pair(Color(0xFF22C55E), Color(0xFFF0FDF4))
                    } else {
                        Pair(Color(0xFFFF7A00), Color(0xFFFFF0E2))
                    }
                    // The badge text follows the same test: level 1 shows "一级", and any other
                    // level shows "二级".
                    val levelText = if (item.inviteLevel == 1) "一级" else "二级"
                    // Clipping comes before the background, so the fill follows the 4dp rounded
                    // corners. Padding is horizontal only, so the badge's height follows the text.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(levelBackgroundColor)
                            .padding(horizontal = 8.dp)

                    ) {
                        Text(
                            text = levelText,
                            fontSize = 12.sp,
                            color = levelTextColor,
                            maxLines = 1
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))
                // Second line: phone on the left and createdAt on the right, pushed apart by
                // SpaceBetween. Both strings are shown exactly as received.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = item.phone,
                        fontSize = 14.sp,
                        color = Color(0xFF7B8EAA)
                    )
                    Text(
                        text = item.createdAt,
                        fontSize = 14.sp,
                        color = Color(0xFFB6BECA)
                    )
                }
            }

        }
        // This bottom spacing matches the 12dp above the content, so the next row's divider sits
        // 12dp below this row's text.
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * One reward transaction row: a divider, then amount and time on the left and a withdraw-label
 * badge on the right. The divider and Row are emitted without a wrapping Column, so their
 * placement is left to the enclosing LazyColumn item.
 */
@Composable
private fun RewardTransactionItemCard(
    item: WalletTransactionItem
) {
    // 顶部分割线
    HorizontalDivider(thickness = 1.dp, color = Color(0xFFF3F4F6))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧信息
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // amount is placed after "¥ " as received, with no formatting or sign handling here.
            Text(
                text = "¥ ${item.amount}",
                fontSize = 16.sp,
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = item.created_at,
                fontSize = 14.sp,
                color = Color(0xFF7B8EAA)
            )
        }
        // Builds the badge's text, background colour and text colour in one step. A null
        // withdraw_label becomes an empty string, which draws an empty badge using the second
        // colour of each choice. Only an exact match with "可提现" gets the first colours; any other
        // label text gets the second.
        val (label, labelBgColor, labelTextColor) = run {
            val l = item.withdraw_label ?: ""
            val isWithdrawable = l == "可提现"
            Triple(
                l,
                if (isWithdrawable) Color(0xFFF0FDF4) else Color(0xFFF4F4F4),
                if (isWithdrawable) Color(0xFF22C55E) else Color(0xFF7B8EAA)
            )
        }

        // Clipping before the background gives the fill rounded 4dp corners. Horizontal-only
        // padding keeps the badge as tall as its text.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(labelBgColor)
                .padding(horizontal = 6.dp)
        ) {
            Text(
                text = label,
                fontSize = 12.sp,
                color = labelTextColor
            )
        }

    }
}
