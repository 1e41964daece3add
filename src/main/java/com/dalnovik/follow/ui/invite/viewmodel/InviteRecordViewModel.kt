/*
 * Holds the state for the invite record screen: a paged list of invited users, a paged list of
 * reward transactions and a wallet summary. Each is exposed to the UI as a read-only StateFlow
 * backed by a private MutableStateFlow. Each list follows the same path: a load call launches a
 * coroutine, fetches one page from NetWorkRepository, then replaces or appends the list and
 * updates a can-load-more flag. A per-list request counter lets only the newest request apply its
 * result and clear the loading flags. The init block loads the user list and the summary, while
 * the reward list loads only when its tab is first selected.
 */
package com.dalnovik.follow.ui.invite.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.InviteUserItem
import com.dalnovik.follow.network.model.response.WalletSummaryData
import com.dalnovik.follow.network.model.response.WalletTransactionItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 邀请记录页ViewModel
 */
@HiltViewModel
class InviteRecordViewModel @Inject constructor(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    /**
     * Index of the visible tab; selectTab treats index 1 as the reward tab and uses it to start
     * the reward list's first load.
     */
    private val _selectedTabIndex = MutableStateFlow(0)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex.asStateFlow()

    /**
     * Latest wallet summary, null until the first successful loadWalletSummary; exposed further
     * down as walletSummary.
     */
    private val _walletSummary = MutableStateFlow<WalletSummaryData?>(null)
    /**
     * The tab index is set first so the UI switches at once. The reward load starts only if the
     * list is empty and no reward request is running, so a reward list that came back empty is
     * fetched again on every later switch to tab 1.
     */
    fun selectTab(index: Int) {
        _selectedTabIndex.value = index
        // 切换到奖励 tab 且列表为空时加载奖励记录
        if (index == 1 && _rewardTransactionList.value.isEmpty() && !isRewardLoading) {
            loadRewardList(true)
        }
    }

    // ==================== 邀请用户列表 ====================
    private val _inviteUserList = MutableStateFlow<List<InviteUserItem>>(emptyList())
    val inviteUserList: StateFlow<List<InviteUserItem>> = _inviteUserList.asStateFlow()

    /**
     * True only while the user list is being refreshed; loadMore checks it so paging does not
     * start while page 1 is replacing the list.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Next page to request, counted from 1; a refresh resets it and only the newest successful
     * request advances it. With pageSize 20, a first page of 20 items moves it to 2 and keeps
     * paging open, while a page of 7 closes paging.
     */
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Incremented on every accepted call; each coroutine compares the id it captured with this
     * value to tell whether a newer request has started since.
     */
    private var listRequestId = 0

    fun loadInviteUserList(refresh: Boolean = false) {

        // A refresh skips this guard, so it can overlap a page load already in flight; only the
        // latest request applies its result and clears isLoading.
        if (isLoading && !refresh) return
        // The id is taken before launching, so the order of calls decides which request wins, not
        // the order in which responses arrive.
        val requestId = ++listRequestId

        viewModelScope.launch {
            if (refresh) {
                // The reset happens inside the coroutine before the repository call, so a refresh
                // always requests page 1.
                currentPage = 1
                _isRefreshing.value = true
            }
            isLoading = true
            // Errors are ignored here: the list and the page counter stay as they were, and
            // onAfterAll still clears the loading flags for the newest request.
            repository.getInviteUserList(currentPage, pageSize).asResult().handleResultWithData(
                onSuccess = { list ->
                    if (requestId == listRequestId) {
                        val newList = if (refresh) list else _inviteUserList.value + list
                        _inviteUserList.value = newList
                        currentPage++
                        _canLoadMore.value = list.size >= pageSize
                    }
                },
                onError = { _, _ -> },
                onAfterAll = {
                    if (requestId == listRequestId) {
                        // A stale request leaves the flags alone, because the newer request still
                        // owns them and clears them when it finishes.
                        isLoading = false
                        _isRefreshing.value = false
                    }
                }
            )
        }
    }

    /**
     * Pull-to-refresh for the user tab: restarts the list at page 1 and reloads the summary
     * alongside it.
     */
    fun refreshList() {
        loadInviteUserList(refresh = true)
        loadWalletSummary()
    }
    // ==================== 邀请奖励记录 ====================
    private val _rewardTransactionList = MutableStateFlow<List<WalletTransactionItem>>(emptyList())
    val rewardTransactionList: StateFlow<List<WalletTransactionItem>> = _rewardTransactionList.asStateFlow()

    private val _isRewardRefreshing = MutableStateFlow(false)
    val isRewardRefreshing: StateFlow<Boolean> = _isRewardRefreshing.asStateFlow()

    private val _canRewardLoadMore = MutableStateFlow(false)
    val canRewardLoadMore: StateFlow<Boolean> = _canRewardLoadMore.asStateFlow()

    /**
     * Reward paging mirrors the user list but keeps its own page counter, page size of 10, loading
     * flag and request counter, so the two lists can load at the same time without blocking each
     * other.
     */
    private var rewardCurrentPage = 1
    private val rewardPageSize = 10
    private var isRewardLoading = false
    private var rewardRequestId = 0

    // 默认查询日期范围
    private val rewardStartDate = "2025-01-01"
    /**
     * Computed on each call, so a request made after midnight uses the new day; LocalDate.toString
     * gives the ISO yyyy-MM-dd form in the device's default time zone.
     */
    private fun rewardEndDate(): String = LocalDate.now().toString()

    fun loadRewardList(refresh: Boolean = false) {
        if (isRewardLoading && !refresh) return
        val requestId = ++rewardRequestId
        viewModelScope.launch {
            if (refresh) {
                rewardCurrentPage = 1
                _isRewardRefreshing.value = true
            }
            isRewardLoading = true
            val startDate = rewardStartDate
            val endDate = rewardEndDate()
            repository.walletTransactionList(
                startDate = startDate,
                endDate = endDate,
                page = rewardCurrentPage,
                pageSize = rewardPageSize
            ).asResult().handleResultWithData(
                false,
                onSuccess = { response ->
                    if (requestId == rewardRequestId) {
                        val newList = if (refresh) response.list else _rewardTransactionList.value + response.list
                        _rewardTransactionList.value = newList
                        // More pages are allowed only when this page was full and the accumulated
                        // list is still below the server total. With a total of 25, pages of 10,
                        // 10 and 5 give true, true, false; with a total of 20, the second full
                        // page already gives false, which avoids requesting an empty third page.
                        rewardCurrentPage++
                        _canRewardLoadMore.value = response.list.size >= rewardPageSize && _rewardTransactionList.value.size < response.total
                    }
                },
                onError = { _, _ -> },
                onAfterAll = {
                    if (requestId == rewardRequestId) {
                        isRewardLoading = false
                        _isRewardRefreshing.value = false
                    }
                }
            )
        }
    }
    /**
     * Pull-to-refresh for the reward tab; the wallet summary is reloaded as well.
     */
    fun refreshRewardList() {
        loadRewardList(refresh = true)
        loadWalletSummary()
    }
    /**
     * Paging trigger for the reward list; skipped while a refresh is replacing the list, and
     * loadRewardList's own guard skips it while another page is loading.
     */
    fun loadMoreReward() {
        if (_canRewardLoadMore.value && !_isRewardRefreshing.value) {
            loadRewardList(refresh = false)
        }
    }
    // ==================== 通用 ====================
    private var isLoading = false

    // ==================== 钱包摘要 ====================
    val walletSummary: StateFlow<WalletSummaryData?> = _walletSummary.asStateFlow()

    /**
     * Runs with no guard and no request id, so when calls overlap, whichever finishes last sets
     * the value; on failure the previous summary is kept.
     */
    fun loadWalletSummary() {
        viewModelScope.launch {
            repository.walletSummary(2).asResult().handleResultWithData(
                false,
                onSuccess = {
                    _walletSummary.value = it
                }
            )
        }
    }

    // 是否可以加载更多
    private val _canLoadMore = MutableStateFlow(false)
    /**
     * Updated by each newest user-list page: a page with at least pageSize items means another
     * page may exist.
     */
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below every property the loads touch, such as _canLoadMore and isLoading.
     */
    init {
        loadInviteUserList(refresh = true)
        loadWalletSummary()
    }

    /**
     * Paging trigger for the user list; ignored while a refresh runs or after a short last page.
     */
    fun loadMore() {
        if (_canLoadMore.value && !_isRefreshing.value) {
            loadInviteUserList(refresh = false)
        }
    }

    /**
     * After a 500 ms delay, fills the user list with a fixed local list and drives the same
     * refresh and loading flags as a real refresh; it does not change currentPage or
     * listRequestId.
     */
    private fun loadMockData() {
        viewModelScope.launch {
            _isRefreshing.value = true
            isLoading = true
            delay(500)


            val mockList = listOf(
                InviteUserItem(
                    id = 221,
                    realName = "",
                    phone = "166****5005",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-13 09:38:58"
                ),
                InviteUserItem(
                    id = 222,
                    realName = "",
                    phone = "166****5007",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-18"
                ),
                InviteUserItem(
                    id = 223,
                    realName = "",
                    phone = "166****5008",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-18"
                ),
                InviteUserItem(
                    id = 224,
                    realName = "",
                    phone = "138****5678",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-12 14:20:15"
                ),
                InviteUserItem(
                    id = 225,
                    realName = "",
                    phone = "159****4321",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-11 16:45:30"
                ),
                InviteUserItem(
                    id = 226,
                    realName = "",
                    phone = "186****9012",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-10"
                ),
                InviteUserItem(
                    id = 227,
                    realName = "",
                    phone = "177****3456",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-09 11:30:20"
                ),
                InviteUserItem(
                    id = 228,
                    realName = "",
                    phone = "188****7890",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-08 13:25:55"
                ),
                InviteUserItem(
                    id = 229,
                    realName = "",
                    phone = "139****2468",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-07 15:40:10"
                ),
                InviteUserItem(
                    id = 230,
                    realName = "",
                    phone = "150****1357",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-06 10:55:33"
                ),
                InviteUserItem(
                    id = 231,
                    realName = "",
                    phone = "189****8642",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-05 08:20:18"
                ),
                InviteUserItem(
                    id = 232,
                    realName = "",
                    phone = "136****9753",
                    avatar = "https://assets.example/new_avtar_head.png",
                    createdAt = "2025-11-04 12:10:45"
                )
            )

            _inviteUserList.value = mockList
            // The fixed list is treated as complete, so paging stays closed.
            _canLoadMore.value = false
            isLoading = false
            _isRefreshing.value = false
        }
    }
}
