/*
 * Drives a two-step picker that binds a referral order to a given order number: first choose a
 * cooperating acquirer, then one of that acquirer's referral orders. init loads the acquirers,
 * selectAcquirer moves to the second step and triggers a paged order load, and confirmBind sends
 * the binding. All screen state is exposed as read-only StateFlows backed by private
 * MutableStateFlows. Paging uses currentPage, loadedPage and a request counter, so a refresh can
 * override a pending load-more and stale responses are discarded.
 */
package com.dalnovik.follow.ui.cooperationorder.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReferralOrderSelectViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    companion object {
        /**
         * Result key passed to navigateBack with the value true after a successful bind, so the
         * previous screen can tell that the order source was bound.
         */
        const val KEY_ORDER_SOURCE_BOUND = "key_order_source_bound"
    }

    // 列表状态
    private val _acquirers = MutableStateFlow<List<CooperativeSalerEntity>>(emptyList())
    val acquirers = _acquirers.asStateFlow()

    private val _selectedAcquirer = MutableStateFlow<CooperativeSalerEntity?>(null)
    val selectedAcquirer = _selectedAcquirer.asStateFlow()

    private val _referralOrders = MutableStateFlow<List<ReferralOrderEntity>>(emptyList())
    val referralOrders = _referralOrders.asStateFlow()

    private val _selectedReferralOrder = MutableStateFlow<ReferralOrderEntity?>(null)
    val selectedReferralOrder = _selectedReferralOrder.asStateFlow()

    private val _step = MutableStateFlow(Step.SELECT_ACQUIRER)
    val step = _step.asStateFlow()

    // Loading 状态
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore = _isLoadingMore.asStateFlow()

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore = _canLoadMore.asStateFlow()

    // 业务状态
    private var orderNumber = ""

    private var totalCount = 0
    private var currentPage = 1
    private var loadedPage = 0
    /**
     * Incremented for each order request; a response is applied only if its captured id still
     * equals this value.
     */
    private var orderRequestId = 0
    /**
     * Sent as a string because the repository takes paging arguments as strings.
     */
    private val pageSize = "10"

    fun init(orderNumber: String) {
        // Skips reloading when the same order number is passed again and acquirers are already
        // loaded.
        if (this.orderNumber == orderNumber && _acquirers.value.isNotEmpty()) {
            return // 已经初始化过
        }
        this.orderNumber = orderNumber
        loadAcquirers()
    }

    private fun loadAcquirers() {
        val scenicId = appStore.getCurrentScenicId()
        val hotelId = appStore.getCurrentStoreId(scenicId)
        _isLoading.value = true
        // Filters by store only when the stored hotel id is positive; otherwise it sends null. It
        // asks for up to 50 acquirers in one page.
        repository.cooperativeSalers(
            storeId = if (hotelId > 0) hotelId.toString() else null,
            pageSize = "50"
        ).asResult().handleResultWithData(
            onSuccess = { data ->
                _acquirers.value = data.list
                if (data.list.isEmpty()) {
                    Toaster.show("暂无合作获客员，请先绑定获客员")
                    // With no acquirers there is nothing to choose, so the screen closes.
                    navigateBack()
                } else if (data.list.size == 1) {
                    // 只有一个，直接选中
                    selectAcquirer(data.list.first())
                } else {
                    // 多个，显示第一步
                    _step.value = Step.SELECT_ACQUIRER
                }
            },
            onComplete = { _isLoading.value = false },
        )
    }

    private fun loadReferralOrders(saleUserId: Int) {
        val page = currentPage
        // Captures both page and id before the call, so a later refresh or load-more makes this
        // response stale.
        val requestId = ++orderRequestId
        repository.saleUserReferralOrders(saleUserId.toString(), page.toString(), pageSize)
            .asResult().handleResultWithData(
            onSuccess = { data ->
                if (requestId == orderRequestId) {
                    totalCount = data.total
                    val list = data.list
                    // Page 1 replaces the list; later pages append. For example, 10 loaded plus
                    // page 2 with 10 gives 20.
                    val newList = if (page == 1) list else _referralOrders.value + list
                    _referralOrders.value = newList
                    // loadedPage advances only on success, so a failed load-more retries the same
                    // page next time.
                    loadedPage = page
                    // For example, 20 loaded of a total of 25 allows another load; 25 of 25 stops
                    // it.
                    _canLoadMore.value = _referralOrders.value.size < totalCount
                }
            },
            onComplete = {
                if (requestId == orderRequestId) {
                    // Only the newest request clears the flags, so a stale completion cannot end a
                    // newer refresh's spinner.
                    _isRefreshing.value = false
                    _isLoadingMore.value = false
                }
            },
        )
    }

    fun selectAcquirer(acquirer: CooperativeSalerEntity) {
        _selectedAcquirer.value = acquirer
        // Clears any earlier order choice, because it belonged to the previous acquirer.
        _selectedReferralOrder.value = null
        _step.value = Step.SELECT_REFERRAL_ORDER
        refreshReferralOrders()
    }

    fun selectReferralOrder(order: ReferralOrderEntity) {
        _selectedReferralOrder.value = order
    }

    fun backToAcquirerStep() {
        // With one acquirer or none, the first step was skipped, so going back leaves the screen
        // instead.
        if (_acquirers.value.size <= 1) {
            navigateBack()
            return
        }
        _step.value = Step.SELECT_ACQUIRER
        _selectedReferralOrder.value = null
        _referralOrders.value = emptyList()
    }

    fun refreshReferralOrders() {
        val acquirer = _selectedAcquirer.value ?: return
        currentPage = 1
        _isRefreshing.value = true
        // Any pending load-more is dropped here; its response is then ignored through the request
        // id.
        _isLoadingMore.value = false
        loadReferralOrders(acquirer.displayId)
    }

    fun loadMoreReferralOrders() {
        // Blocks overlapping loads and loading beyond the reported total.
        if (_isRefreshing.value || _isLoadingMore.value || !_canLoadMore.value) return
        val acquirer = _selectedAcquirer.value ?: return
        _isLoadingMore.value = true
        currentPage = loadedPage + 1
        loadReferralOrders(acquirer.displayId)
    }

    fun confirmBind() {
        val order = _selectedReferralOrder.value
        if (order == null) {
            Toaster.show("请选择带客单")
            return
        }
        // Both checks run before the request, so nothing is sent without an order and a non-blank
        // order number.
        if (orderNumber.isBlank()) {
            Toaster.show("订单号无效")
            return
        }

        showLoading()
        repository.saleUserBindReferralOrder(
            orderNumber = orderNumber,
            referralOrderNo = order.displayReferralOrderNo
        ).asResult().handleResultWithData (
            onSuccess = {
                Toaster.show("绑定成功")
                navigateBack(mapOf(KEY_ORDER_SOURCE_BOUND to true))
            },
            onComplete = { hideLoading() },
        )
    }

    // 步骤枚举
    enum class Step {
        /**
         * Shown when several acquirers exist; with exactly one, loadAcquirers jumps straight to
         * the next step.
         */
        SELECT_ACQUIRER,
        SELECT_REFERRAL_ORDER,
    }
}
