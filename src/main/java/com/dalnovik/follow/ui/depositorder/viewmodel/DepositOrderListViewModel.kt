/*
 * Runs the deposit order list screen: it loads pages of store orders with the current filters,
 * handles order verification codes returned from the scan page, and submits refunds. Search text,
 * tab, date range, loaded list and loading flags live in StateFlows the UI observes. Filter,
 * search and time changes all go through loadOrderList(refresh = true), which restarts from page
 * 1. Later pages are added through loadMoreOrderList, which relies on currentPage and canLoadMore
 * from the previous successful load. A scanned code is parsed, checked and sent as a verify
 * request; its response is kept for a dialog, and a confirmed verification triggers a list
 * refresh.
 */
package com.dalnovik.follow.ui.depositorder.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.StoreOrderRefundRequest
import com.dalnovik.follow.network.model.request.StoreOrderVerifyRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.StoreOrderItem
import com.dalnovik.follow.network.model.response.WriteOffOrderResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.ValidationUtils
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 定金订单列表页 ViewModel
 */
class DepositOrderListViewModel constructor(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * Holds the raw text as typed; it is trimmed only when a load builds its request.
     */
    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    private val _tabIndex = MutableStateFlow(0)
    val tabIndex: StateFlow<Int> = _tabIndex.asStateFlow()

    private val _rTabIndex = MutableStateFlow(0)
    val rTabIndex: StateFlow<Int> = _rTabIndex.asStateFlow()

    /**
     * Formatted as yyyy-MM-dd when a load is built; null sends no bound for that side.
     */
    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime.asStateFlow()

    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime.asStateFlow()

    /**
     * Replaced when page 1 arrives and appended to for later pages.
     */
    private val _orderList = MutableStateFlow<List<StoreOrderItem>>(emptyList())
    val orderList: StateFlow<List<StoreOrderItem>> = _orderList.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // 是否还有更多数据可加载
    private val _canLoadMore = MutableStateFlow(false)
    /**
     * Starts false, so load-more calls are ignored until a successful load finds fewer loaded
     * items than the reported total.
     */
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    /**
     * The page the next request asks for. A refresh resets it to 1, and it advances only after a
     * successful response that carries data.
     */
    private var currentPage = 1
    private var totalCount = 0
    /**
     * Blocks overlapping load-more calls. Refresh clears it, and every result path clears it as
     * well.
     */
    private var isLoadingMore = false
    private var searchDebounceJob: Job? = null
    /**
     * Only a refresh cancels this job. A load-more call replaces the reference without cancelling
     * the previous job.
     */
    private var loadJob: Job? = null

    /** 订单核销接口的返回结果，由 [dismissWriteOffDialog] 清空。 */
    private val _writeOffOrderResponse =
        MutableStateFlow<NetworkResponse<WriteOffOrderResponse>?>(null)
    val writeOffOrderResponse: StateFlow<NetworkResponse<WriteOffOrderResponse>?> = _writeOffOrderResponse.asStateFlow()

    /**
     * Setting the value to null tells the UI to close the dialog; the next verify response fills
     * it again.
     */
    fun dismissWriteOffDialog() {
        _writeOffOrderResponse.value = null
    }

    fun loadMoreOrderList() {
        loadOrderList(refresh = false)
    }

    fun refreshOrderList() {
        loadOrderList(refresh = true)
    }

    /**
     * 加载订单列表
     */
    fun loadOrderList(refresh: Boolean = false) {
        // 加载更多时，若正在加载或已无更多数据则忽略
        if (!refresh && (isLoadingMore || _isRefreshing.value || !_canLoadMore.value)) return
        // Cancelling first stops an older request from writing its page into the list after the
        // reset. Clearing isLoadingMore lets load-more work again once this refresh finishes.
        if (refresh) {
            loadJob?.cancel()
            isLoadingMore = false
            _isLoading.value = false
            currentPage = 1
            _isRefreshing.value = true
        } else {
            isLoadingMore = true
            _isLoading.value = true
        }

        val searchVal = _searchText.value.trim()
        // The text is used only when it passes the phone check. Any other search text has no
        // effect on the request.
        val isPhoneSearch = searchVal.isNotEmpty() && ValidationUtils.isValidPhone(searchVal)

        val scenicId = appStore.getCurrentScenicId()
        val storeId = appStore.getCurrentStoreId(scenicId)
        val tab = _tabIndex.value
        // Tab 18 sends status 20, tabs 30 and 50 pass through unchanged, and every other tab sends
        // 0.
        val statusId = when (tab) {
            18 -> 20
            30 -> 30
            50 -> 50
            else -> 0
        }
        val sTime = _startTime.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val eTime = _endTime.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // A phone search overrides the filters: it forces status 0 and drops both dates. A store
        // id of 0 or below is sent as null.
        loadJob = repository.storeOrderList(
            storeId = if (storeId > 0) storeId else null,
            page = currentPage,
            userPhone = if (isPhoneSearch) searchVal else null,
            orderStatus = if (isPhoneSearch) 0 else statusId,
            startTime = if (isPhoneSearch) null else sTime,
            endTime = if (isPhoneSearch) null else eTime
        ).flowOn(Dispatchers.IO).asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val response = result.data
                        if (response != null && response.isSucceeded && response.data != null) {
                            val listData = response.data!!
                            totalCount = listData.total
                            val newList = listData.list
                            // Treats page 1 as a replacement even without refresh, so a first page
                            // never appends to stale rows.
                            if (refresh || currentPage == 1) {
                                _orderList.value = newList
                            } else {
                                _orderList.value = _orderList.value + newList
                            }
                            // Example: total 25 and 10 items per page. After page 1 there are 10
                            // items, so 10 < 25 and more can load. After page 3 there are 25, so
                            // canLoadMore becomes false.
                            currentPage++
                            _canLoadMore.value = _orderList.value.size < totalCount
                        }
                        // Flags are cleared even when the response is not succeeded or has no
                        // data. That case shows no toast and leaves the list and page unchanged.
                        _isLoading.value = false
                        _isRefreshing.value = false
                        isLoadingMore = false
                    }
                    is Result.Error -> {
                        val message = result.exception?.message ?: "加载失败"
                        Toaster.show(message)
                        _isLoading.value = false
                        _isRefreshing.value = false
                        isLoadingMore = false
                    }
                    else -> {}
                }
            }
            .catch {
                // Covers exceptions thrown inside the flow or the onEach block, resetting the same
                // flags as the Error branch.
                _isLoading.value = false
                _isRefreshing.value = false
                isLoadingMore = false
                Toaster.show("加载失败")
            }
            .launchIn(viewModelScope)
    }

    /**
     * Blank text reloads at once. Text that passes the phone check reloads after 400 ms. Any other
     * text only updates the field. Cancelling the previous job means only the last of several
     * quick edits triggers a load.
     */
    fun onSearchTextChange(text: String) {
        _searchText.value = text
        searchDebounceJob?.cancel()
        when {
            text.isBlank() -> loadOrderList(refresh = true)
            ValidationUtils.isValidPhone(text) ->
                searchDebounceJob = viewModelScope.launch {
                    delay(400L)
                    loadOrderList(refresh = true)
                }
        }
    }

    /**
     * rTab is only stored; the request reads tab alone.
     */
    fun onFilterChange(tab: Int, rTab: Int) {
        _tabIndex.value = tab
        _rTabIndex.value = rTab
        loadOrderList(refresh = true)
    }

    /**
     * Either date may be null, which leaves that side of the range open.
     */
    fun onTimeRangeConfirm(start: LocalDate?, end: LocalDate?) {
        _startTime.value = start
        _endTime.value = end
        loadOrderList(refresh = true)
    }

    /** 订单扫码核销：跳转扫码页 */
    fun navigateToStoreOrderVerifyScan() {
        // The scanned text comes back through the saved state key read by
        // observeStoreOrderVerifyScanResult.
        toPage("camera/camera_scan")
    }

    /**
     * 监听扫码页回传的扫码内容，处理后清空该 key
     */
    fun observeStoreOrderVerifyScanResult(
        backStackEntry: NavBackStackEntry?,
        key: String = "key_out_scan_code_result"
    ) {
        // Without a back stack entry there is nothing to observe, so nothing is registered.
        val entry = backStackEntry ?: return
        // The entry is the lifecycle owner, so observation ends with it. After a code is handled
        // the key is reset to an empty string, which the isNotEmpty check skips, so the same code
        // is not submitted twice.
        entry.savedStateHandle.getLiveData<String>(key).observe(entry) { raw ->
            if (raw!!.isNotEmpty()) {
                submitStoreOrderVerifyFromScan(raw)
                entry.savedStateHandle[key] = ""
            }
        }
    }

    /**
     * Expects a JSON object whose method is order_verify and which has user_id, order_number and
     * time. Gson parse errors, and asString on a non-primitive field, throw and end in the generic
     * toast from the catch block.
     */
    private fun submitStoreOrderVerifyFromScan(scanResult: String) {
        if (scanResult.isEmpty()) {
            Toaster.show("请扫描正确的二维码")
            return
        }
        try {
            val jo = Gson().fromJson(scanResult, JsonObject::class.java)
            val method = jo.get("method")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            if (method != "order_verify") {
                Toaster.show("请扫描订单核销码")
                return
            }
            val userId = parseOrderVerifyUserId(jo.get("user_id"))
            val orderNumber = jo.get("order_number")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            val qrTime = parseOrderVerifyQrTime(jo.get("time"))
            // Each field is checked separately, so a user_id that parses to 0 counts as missing.
            if (userId == 0 || orderNumber.isBlank() || qrTime.isBlank()) {
                Toaster.show("核销码内容不完整")
                return
            }
            val scenicId = appStore.getCurrentScenicId()
            val storeId = appStore.getCurrentStoreId(scenicId)
            // The store comes from local settings, not from the code, and must be positive before
            // a request is sent.
            if (storeId <= 0) {
                Toaster.show("店铺信息异常，请先选择店铺")
                return
            }
            executeStoreOrderVerify(
                StoreOrderVerifyRequest(
                    userId = userId,
                    orderNumber = orderNumber,
                    time = qrTime,
                    storeId = storeId
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Toaster.show("请扫描正确的二维码")
        }
    }

    /**
     * onSuccess runs only for a succeeded response. A failed response shows the server message, or
     * the default text when there is none. Exceptions are swallowed by the empty catch.
     */
    fun requestRefund(
        orderNumber: String,
        refundType: Int,
        refundAmount: String,
        refundReason: String,
        onSuccess: () -> Unit
    ) {
        val scenicId = appStore.getCurrentScenicId()
        val storeId = appStore.getCurrentStoreId(scenicId)
        if (storeId <= 0) {
            Toaster.show("店铺信息异常")
            return
        }
        repository.storeOrderRefund(
            StoreOrderRefundRequest(
                storeId,
                orderNumber,
                refundType,
                refundAmount,
                refundReason
            )
        ).flowOn(Dispatchers.IO).asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val response = result.data
                        if (response != null && response.isSucceeded) {
                            Toaster.show("退款成功")
                            onSuccess()
                        } else {
                            Toaster.show(response?.message ?: "退款失败")
                        }
                    }
                    is Result.Error -> {
                        Toaster.show(result.exception?.message ?: "退款失败")
                    }
                    else -> {}
                }
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    /**
     * Accepts a JSON number or a numeric string. For example, " 42 " becomes 42, while "abc",
     * objects, arrays and null all give 0.
     */
    private fun parseOrderVerifyUserId(el: JsonElement?): Int {
        if (el == null || el.isJsonNull) return 0
        if (!el.isJsonPrimitive) return 0
        val p = el.asJsonPrimitive
        return when {
            p.isNumber -> p.asInt
            p.isString -> p.asString.trim().toIntOrNull() ?: 0
            else -> 0
        }
    }

    /**
     * A string is returned trimmed. A number is read as epoch seconds or milliseconds and
     * formatted in the device time zone. For example, 1700000000 and 1700000000000 name the same
     * instant and give the same text.
     */
    private fun parseOrderVerifyQrTime(timeEl: JsonElement?): String {
        if (timeEl == null || timeEl.isJsonNull) return ""
        if (!timeEl.isJsonPrimitive) return ""
        val p = timeEl.asJsonPrimitive
        return when {
            p.isString -> p.asString.trim()
            p.isNumber -> {
                // 大于该值视为毫秒时间戳，否则按秒处理
                val ts = p.asLong
                val instant = if (ts > 1_000_000_000_000L) {
                    Instant.ofEpochMilli(ts)
                } else {
                    Instant.ofEpochSecond(ts)
                }
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(ZoneId.systemDefault())
                    .format(instant)
            }
            else -> ""
        }
    }

    /**
     * The loading overlay is shown before the request and hidden in the Success, Error and catch
     * paths. Other result kinds leave it showing. Any non-null response is published for the
     * dialog, even a failed one. The list is refreshed only when the response succeeded and
     * orderVerify is true.
     */
    private fun executeStoreOrderVerify(req: StoreOrderVerifyRequest) {
        showLoading()
        repository.storeOrderVerify(req).flowOn(Dispatchers.IO).asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        hideLoading()
                        val response = result.data
                        if (response != null) {
                            // 弹框展示 API 返回（含 message、data 等）
                            _writeOffOrderResponse.value = response
                            if (response.isSucceeded) {
                                val core = response.data
                                if (core?.orderVerify == true) {
                                    loadOrderList(refresh = true)
                                }
                            }
                        }
                    }
                    is Result.Error -> {
                        hideLoading()
                        val msg = result.exception?.message ?: "核销失败"
                        Toaster.show(msg)
                    }
                    else -> {}
                }
            }
            .catch {
                hideLoading()
                Toaster.show("核销失败")
            }
            .launchIn(viewModelScope)
    }

}
