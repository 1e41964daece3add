/*
 * Drives the wallet screen by holding one WalletUiState in a state flow and replacing it through
 * copy on every change. Creating the ViewModel starts loads of the summary, withdraw records,
 * date-filtered transaction groups and available points. Both paged lists follow one pattern: a
 * reset fetches page 1 and replaces the list, any other load appends, and loading flags block
 * duplicate load-more calls. The withdraw entry checks real-name status and then bank card status,
 * routing to a different page for each case. It can hand serialized data to the target screen
 * through that screen's back stack entry, retrying after navigation until the entry exists.
 */
package com.dalnovik.follow.ui.wallet.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 钱包页 ViewModel。
 *
 * 管理以下状态：
 * - 钱包汇总；
 * - 提现记录分页列表；
 * - 交易明细按日期分组的分页列表，支持按 [WalletFilter] 筛选；
 * - 可用积分。
 *
 * 金额字段按 `java.math.BigDecimal` 解析后统一四舍五入到 2 位小数。
 *
 * @property repository 网络层聚合仓库
 * @property appStore 本地持久化数据源
 * @property navigator 应用级导航器
 * @property appState 应用级状态容器
 */
class WalletViewModel(
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    navigator: AppNavigator,
    appState: AppState,
) : BaseViewModel(navigator, appState) {

    /** 用于把实体序列化为 JSON 字符串传给目标页面。 */
    private val gson = Gson()

    /** 最近一次交易明细请求的序号，只有与其一致的响应才会写入状态。 */
    private var transactionRequestId = 0

    /**
     * The initial state selects the withdraw tab and the last-7-days filter, starts both lists at
     * page 1 and sets hasMore to true, so load-more is not blocked before the first response.
     * Labels stay blank until the summary and transaction responses fill them.
     */
    private val _uiState = MutableStateFlow(
        WalletUiState(
            summary = null,
            summaryLoading = false,
            selectedTab = WalletTab.Withdraw,
            filter = WalletFilter.Last7Days,
            withdrawRecords = emptyList(),
            withdrawPage = 1,
            withdrawHasMore = true,
            withdrawLoading = false,
            withdrawRefreshing = false,
            transactionGroups = emptyList(),
            transactionPage = 1,
            transactionHasMore = true,
            transactionLoading = false,
            transactionRefreshing = false,
            transactionIncomeLabel = "",
            totalIncomeLabel = "",
            totalPointsLabel = 0,
            availablePoints = 0,
            pointsLoading = false,
        )
    )

    /** 钱包页聚合 [WalletUiState]。 */
    val uiState: StateFlow<WalletUiState> = _uiState

    /**
     * Starts four independent requests, and none waits for another. The points request is skipped
     * when the stored user id is not an integer.
     */
    init {
        refreshSummary()
        refreshWithdraw()
        refreshTransaction(reset = true)
        refreshPoints()
    }

    /** 进入提现流程（不带导航控制器）。 */
    fun toWithdrawBank() {
        // With a null controller, the rejected branches open their audit pages by plain route and
        // attach no data to them.
        toWithdrawBankWithData(null)
    }

    /**
     * 进入提现流程。
     * 先检查用户是否已实名认证，未通过则不允许进入提现流程。
     */
    fun toWithdrawBankWithData(navController: NavHostController?) {
        // Each success and error path calls hideLoading before it navigates, shows a toast or
        // starts the bank card check.
        viewModelScope.launch {
            showLoading()
            // 查询实名认证信息
            handleResultWithData(repository.realNameInfo().asResult(), onSuccess = { data ->
                val realNameInfo = data.realNameInfo
                if (realNameInfo == null) {
                    // 未认证，跳转到实名认证页面
                    hideLoading()
                    // A successful response with no realNameInfo is treated as nothing submitted
                    // yet, so the user goes to the submission page.
                    toPage("info/user_info/realname_auth")
                    return@handleResultWithData
                }
                // 根据实名认证状态处理：2-已通过，3-未通过，其余-审核中
                hideLoading()
                when (realNameInfo.auditStatus) {
                    // The bank card check runs in its own coroutine, and this coroutine does not
                    // wait for it.
                    2 -> {
                        // 实名认证已通过，检查银行卡信息
                        checkBankCard(navController)
                    }

                    3 -> {
                        // 实名认证不通过，需要重新提交
                        Toaster.show("实名认证不通过，请重新提交")
                        if (navController != null) {
                            // Runs in a separate coroutine because the helper suspends while it
                            // waits and retries after navigation.
                            viewModelScope.launch {
                                navigateToRealNameAuthAuditWithData(navController, realNameInfo)
                            }
                        } else {
                            // Without a controller, the audit page opens with no realNameInfo
                            // stored in its saved state.
                            toPage("info/user_info/realname_auth_audit")
                        }
                    }

                    else -> {
                        // 实名认证中（待审核）
                        Toaster.show("实名认证审核中，请审核通过后再试")
                    }
                }
            }, onError = { _, message ->
                hideLoading()
                Toaster.show("查询实名认证信息失败：$message")
            })
        }
    }

    /** 执行检查银行卡信息 */
    private fun checkBankCard(navController: NavHostController?) {
        // 实名认证已通过，查询银行卡信息
        viewModelScope.launch {
            // Reached only after real-name status 2. A null card opens the add-card page, status 2
            // opens withdraw, status 3 opens the audit page, and any other status only shows a
            // toast.
            handleResultWithData(repository.bankCardInfo().flowOn(Dispatchers.IO).asResult(), onSuccess = { data ->
                val bankCard = data.bankCard
                if (bankCard == null) {
                    // 无银行卡，跳转到添加银行卡页面（withdrawal）
                    hideLoading()
                    toPage("withdrawal")
                    return@handleResultWithData
                }
                // 有银行卡，根据审核状态处理
                hideLoading()
                when (bankCard.auditStatus) {
                    2 -> {
                        // 银行卡已通过，跳转到提现页面（withdraw）
                        toPage("withdraw")
                    }

                    3 -> {
                        // 银行卡未通过，跳转到银行卡审核页面（withdrawal/audit）
                        Toaster.show("银行卡审核不通过，请重新提交")
                        if (navController != null) {
                            viewModelScope.launch {
                                navigateToWithdrawAuditWithData(navController, bankCard)
                            }
                        } else {
                            // Without a controller, the bank card audit page opens with no card
                            // data attached.
                            toPage("withdrawal/audit")
                        }
                    }

                    else -> {
                        // 银行卡审核中，不跳转
                        Toaster.show("银行卡审核中，请审核通过后再试")
                    }
                }
            }, onError = { _, message ->
                hideLoading()
                Toaster.show("查询银行卡信息失败：$message")
            })
        }
    }

    /**
     * 格式化金额为带货币符号的展示串，统一四舍五入到 2 位小数。
     */
    private fun formatAmount(raw: String?): String {
        // Null or blank input shows as "¥ 0.00".
        if (raw.isNullOrBlank()) return "¥ 0.00"
        return try {
            // HALF_UP gives "12.345" → "¥ 12.35" and "7" → "¥ 7.00". Text that BigDecimal cannot
            // parse, such as "abc", throws and is shown unchanged as "¥ abc".
            val value = BigDecimal(raw).setScale(2, RoundingMode.HALF_UP)
            "¥ $value"
        } catch (e: Exception) {
            "¥ $raw"
        }
    }

    /** 下拉刷新交易明细。 */
    fun onTransactionPullRefresh() {
        // Uses the defaults, page 1 and the current filter. This also takes a new request number,
        // so any load-more still in flight for the old list is ignored.
        refreshTransaction()
    }

    /** 重试加载交易明细。 */
    fun onTransactionRetry() {
        refreshTransaction()
    }

    /** 下拉刷新提现记录。 */
    fun onWithdrawPullRefresh() {
        refreshWithdraw()
    }

    /** 重试加载提现记录。 */
    fun onWithdrawRetry() {
        refreshWithdraw()
    }

    /** 加载更多提现明细。 */
    fun loadMoreWithdraw() {
        val state = _uiState.value
        // withdrawLoading stays true for any request in flight, including a refresh, so repeated
        // scroll triggers cannot fetch the same page twice. withdrawHasMore false stops loading
        // after the last page.
        if (state.withdrawLoading || !state.withdrawHasMore) {
            return
        }
        loadWithdraw(reset = false)
    }

    /** 加载更多账单明细。 */
    fun loadMoreTransaction() {
        val state = _uiState.value
        if (state.transactionLoading || !state.transactionHasMore) {
            return
        }
        // Passes the stored filter so each appended page uses the same date range as the pages
        // already shown.
        loadTransaction(reset = false, filter = state.filter)
    }

    /** 切换账单时间筛选 tab。 */
    fun selectFilter(filter: WalletFilter) {
        val current = _uiState.value
        // Choosing the filter already selected does nothing, so the loaded list is not reset.
        if (filter == current.filter) {
            return
        }
        // The filter is stored before the reload so that later refresh calls read it as their
        // default.
        _uiState.update { it.copy(filter = filter) }
        refreshTransaction(reset = true, filter = filter)
    }

    /** 切换顶部 Tab。首次进入某 Tab 且数据为空时自动拉取。 */
    fun selectTab(tab: WalletTab) {
        // Choosing the current tab again does nothing, so it starts no fetch.
        if (tab == _uiState.value.selectedTab) return
        _uiState.update { it.copy(selectedTab = tab) }
        when (tab) {
            WalletTab.Withdraw -> {
                // Only an empty list triggers a fetch. A tab whose earlier load failed and left it
                // empty is retried on entry, while a filled tab keeps its data.
                if (_uiState.value.withdrawRecords.isEmpty()) {
                    refreshWithdraw()
                }
            }

            WalletTab.Transaction -> {
                if (_uiState.value.transactionGroups.isEmpty()) {
                    refreshTransaction()
                }
            }
        }
    }

    /** 刷新钱包汇总。 */
    fun refreshSummary() {
        // summaryLoading is set before the request and cleared in both callbacks.
        _uiState.update { it.copy(summaryLoading = true) }
        handleResultWithData(repository.walletSummary().flowOn(Dispatchers.IO).asResult(), onSuccess = { data ->
            _uiState.update {
                // totalIncomeLabel is derived from amount_total through formatAmount, for example
                // "100.5" becomes "¥ 100.50".
                it.copy(
                    summary = data,
                    summaryLoading = false,
                    totalIncomeLabel = formatAmount(data.amount_total),
                )
            }
        }, onError = { _, _ ->
            _uiState.update { it.copy(summaryLoading = false) }
        })
    }

    /** 从第一页重新加载提现记录。 */
    fun refreshWithdraw() {
        loadWithdraw(reset = true)
    }

    /** 重新加载交易明细，默认从第一页开始并沿用当前筛选。 */
    fun refreshTransaction(reset: Boolean = true, filter: WalletFilter = _uiState.value.filter) {
        // The default filter argument is read from the state at each call, so it always matches
        // the latest selection.
        loadTransaction(reset = reset, filter = filter)
    }

    /** 按筛选的日期区间分页加载交易明细。 */
    private fun loadTransaction(reset: Boolean, filter: WalletFilter) {
        // For a non-reset load, transactionPage already holds the next page to fetch, because each
        // non-empty success advances it.
        val page = if (reset) 1 else _uiState.value.transactionPage
        // Every load takes a new number, load-more included, and both callbacks drop any response
        // whose number is no longer the latest. For example, if page 2 holds number 4 and a filter
        // change then takes 5, the page-2 result arrives after the counter is 5 and is discarded.
        val requestId = ++transactionRequestId
        val today = LocalDate.now()
        // Builds the range from today minus filter.dayOffset days through today, both as
        // yyyy-MM-dd. A dayOffset of 7 covers the seven days before today plus today.
        val start = today.minusDays(filter.dayOffset.toLong()).format(DATE_FORMATTER)
        val end = today.format(DATE_FORMATTER)
        // transactionRefreshing equals reset, so the pull-refresh indicator shows only for page-1
        // loads.
        _uiState.update {
            it.copy(
                transactionLoading = true,
                transactionRefreshing = reset,
                transactionPage = page,
            )
        }
        handleResultWithData(
            repository.earningDetail(
                page = page,
                start = start,
                end = end,
            ).flowOn(Dispatchers.IO).asResult(), onSuccess = { data ->
                if (requestId != transactionRequestId) return@handleResultWithData
                val groups = if (reset) {
                    // On reset, the groups in the response replace the old list. Otherwise they
                    // are added after the existing groups.
                    data.list
                } else {
                    _uiState.value.transactionGroups + data.list
                }
                val totalItems = groups.sumOf { it.items?.size ?: 0 }
                _uiState.update {
                    // hasMore counts the items in all groups, not the groups, against data.total,
                    // and a group whose items are null counts as 0. For example, groups of 8, 7
                    // and 5 items give 20 < 45, so there is more to load.
                    val hasMore = totalItems < data.total
                    // The page advances only when the response has groups, so an empty page leaves
                    // the number unchanged. The income and points labels are overwritten from each
                    // response.
                    it.copy(
                        transactionLoading = false,
                        transactionRefreshing = false,
                        transactionGroups = groups,
                        transactionHasMore = hasMore,
                        transactionPage = if (data.list.isEmpty()) page else page + 1,
                        transactionIncomeLabel = formatAmount(data.total_amount),
                        totalPointsLabel = data.total_points,
                    )
                }
            }, onError = { _, _ ->
                if (requestId != transactionRequestId) return@handleResultWithData
                _uiState.update {
                    // On error the page number keeps the value set before the request, so a
                    // retried load-more asks for the same page.
                    it.copy(
                        transactionLoading = false,
                        transactionRefreshing = false,
                    )
                }
            })
    }

    /**
     * Pages the same way as loadTransaction but takes no request number, so every response that
     * arrives updates the state, in arrival order.
     */
    private fun loadWithdraw(reset: Boolean) {
        val page = if (reset) 1 else _uiState.value.withdrawPage
        _uiState.update { it.copy(withdrawLoading = true, withdrawRefreshing = reset, withdrawPage = page) }
        // hasMore compares the record count with data.total: 20 loaded of 35 means more, 35 of 35
        // stops. The page advances only when the response holds items.
        handleResultWithData(repository.walletWithdrawList(page).flowOn(Dispatchers.IO).asResult(), onSuccess = { data ->
            val records = if (reset) data.item else _uiState.value.withdrawRecords + data.item
            _uiState.update {
                it.copy(
                    withdrawLoading = false,
                    withdrawRefreshing = false,
                    withdrawRecords = records,
                    withdrawHasMore = records.size < data.total,
                    withdrawPage = if (data.item.isEmpty()) page else page + 1,
                )
            }
        }, onError = { _, _ ->
            _uiState.update {
                it.copy(
                    withdrawLoading = false,
                    withdrawRefreshing = false,
                )
            }
        })
    }

    /** 跳转积分兑换页。 */
    fun toPointsRedemption() {
        toPage("points_redemption")
    }

    /**
     * 刷新积分概览，更新可用积分数量。
     */
    fun refreshPoints() {
        // If userId does not parse as an Int, the method returns before touching state, so
        // availablePoints keeps its last value.
        val uid = appStore.userId.toIntOrNull() ?: return
        _uiState.update { it.copy(pointsLoading = true) }
        handleResultWithData(repository.pointOverview(uid).flowOn(Dispatchers.IO).asResult(), onSuccess = { data ->
            _uiState.update {
                it.copy(
                    pointsLoading = false,
                    availablePoints = data.available_points,
                )
            }
        }, onError = { _, _ ->
            _uiState.update { it.copy(pointsLoading = false) }
        })
    }

    /**
     * 跳转提现审核页并传递银行卡信息（序列化为JSON字符串）。
     * 使用 savedStateHandle 设置数据，确保目标页面能正确接收。
     */
    private suspend fun navigateToWithdrawAuditWithData(
        navController: NavHostController,
        bankCard: BankCardInfo,
    ) {
        // A serialization failure is logged and navigation still proceeds, with an empty string
        // stored under the key.
        val bankCardJson = try {
            gson.toJson(bankCard)
        } catch (e: Exception) {
            Log.e("WalletViewModel", "序列化bankCard失败", e)
            ""
        }
        // 使用 savedStateHandle 方式设置数据
        setDataAndNavigate(
            navController = navController,
            targetRoute = "withdrawal/audit",
            key = "bankCardInfo",
            value = bankCardJson
        )
    }

    /**
     * 跳转实名认证审核页并传递实名认证信息（序列化为JSON字符串）。
     * 使用 savedStateHandle 设置数据，确保目标页面能正确接收。
     */
    private suspend fun navigateToRealNameAuthAuditWithData(
        navController: NavHostController,
        realNameInfo: RealNameInfo,
    ) {
        // Works like the bank card variant: the entity becomes JSON, and on failure the error is
        // logged and navigation still proceeds.
        val realNameInfoJson = try {
            gson.toJson(realNameInfo)
        } catch (e: Exception) {
            Log.e("WalletViewModel", "序列化realNameInfo失败", e)
            ""
        }
        setDataAndNavigate(
            navController = navController,
            targetRoute = "info/user_info/realname_auth_audit",
            key = "realNameInfo",
            value = realNameInfoJson
        )
    }

    /**
     * 设置数据到 savedStateHandle（带重试机制）并导航到目标页面
     */
    private suspend fun setDataAndNavigate(
        navController: NavHostController,
        targetRoute: String,
        key: String,
        value: String,
    ) {
        // Records whether the value has reached the target entry's saved state, which decides
        // whether the retry loop runs.
        var success = false
        // 在导航前尝试获取目标路由（如果已存在）
        try {
            // getBackStackEntry throws when no entry for the route is on the back stack. Only when
            // the target is already on the stack is the value stored before navigating.
            val targetEntry = navController.getBackStackEntry(targetRoute)
            // 尝试设置数据
            try {
                targetEntry.savedStateHandle[key] = value
                Log.d("WalletViewModel", "在导航前成功设置${key}")
                success = true
            } catch (e: Exception) {
                Log.d("WalletViewModel", "目标路由不存在，将在导航后设置数据: ${e.message}")
            }
        } catch (e: Exception) {
            Log.d("WalletViewModel", "目标路由不存在，将在导航后设置数据: ${e.message}")
        }

        // 执行导航
        toPage(targetRoute)

        // 如果导航前无法设置数据，在导航后通过重试机制设置
        if (!success) {
            // Each attempt waits before it reads the back stack, giving navigation time to add the
            // entry. The waits run 50, 100, 200, 400 and then 500 ms, because doubling is capped,
            // which totals at most 3750 ms over ten attempts.
            val maxRetries = 10
            var delayMs = 50L
            var lastException: Exception? = null
            for (i in 0 until maxRetries) {
                try {
                    delay(delayMs)
                    val targetEntry = navController.getBackStackEntry(targetRoute)
                    targetEntry.savedStateHandle[key] = value
                    Log.d("WalletViewModel", "成功设置${key}到savedStateHandle，重试次数: $i")
                    success = true
                    break
                } catch (e: Exception) {
                    lastException = e
                    val retryCount = i + 1
                    if (retryCount < maxRetries) {
                        // Doubling stops at 500 ms: 400 × 2 = 800 is cut to 500, and every later
                        // wait stays at 500.
                        delayMs = (delayMs * 2).coerceAtMost(500L)
                        Log.d(
                            "WalletViewModel",
                            "设置${key}失败，重试 $retryCount/$maxRetries，延迟 ${delayMs}ms，错误: ${lastException.message}"
                        )
                    } else {
                        Log.e(
                            "WalletViewModel",
                            "设置${key}失败，已重试${maxRetries}次，错误: ${lastException.message}"
                        )
                    }
                }
            }
            // Navigation has already happened at this point, so when every attempt fails, the
            // target page stays open without the value and only an error is logged.
            if (!success) {
                Log.e("WalletViewModel", "最终未能设置${key}到savedStateHandle")
            }
        }
    }
}

/**
 * Shared by loadTransaction for both range ends. DateTimeFormatter is immutable, so a single
 * instance can serve every call.
 */
internal val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
