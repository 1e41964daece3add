/*
 * Drives an order list screen: it loads paged orders from one of two endpoints, chosen by the
 * user's role and filtered by status, refinement, date range and phone text, and exposes most
 * screen state as StateFlows. Write actions such as cancel, refund, gift, source binding, scanning
 * and dialing first check the scenic-admin role and silently do nothing for it. Some flows span
 * several calls and share fields: showRefundDialog then refundOrder through refundOrderEntity, and
 * showSendGiftDialog then sendGift through _currentOrderNumber. A scanned multi-verify code moves
 * through getLocationForMultiVerify, fetchScenicSpotsAndShowSheet and onMultiVerifyConfirm while
 * _multiVerifyPendingData stays set. Other scanned codes either open the acquirer binding page or
 * are sent as a check-in whose outcome shows in the sign dialog.
 */
package com.dalnovik.follow.ui.order.viewmodel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.PhotoTravelEntity
import com.dalnovik.follow.network.model.request.CancelRequest
import com.dalnovik.follow.network.model.request.OrderRefundRequest
import com.dalnovik.follow.network.model.request.SaleUserMultiVerifyRequest
import com.dalnovik.follow.network.model.request.SendGiftRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.OrderSignlnResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import com.dalnovik.follow.ui.order.model.toBoundOrderSourceSelection
import com.dalnovik.follow.utils.SaleUserQrParser

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the application Context, not an Activity, so starting activities and building the location
 * client both work from it; startActivity needs FLAG_ACTIVITY_NEW_TASK for that reason.
 */
class OrderListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context,
) : BaseViewModel(navigator, appState) {

    /**
     * Order type codes compared with OrderEntity.orderType; only these two types can show an order
     * source.
     */
    companion object {
        /** 摄影师跟拍订单类型 */
        private const val ORDER_TYPE_PHOTOGRAPHER_FOLLOW = 11

        /** 摄影师跟拍（线下扫码）订单类型 */
        private const val ORDER_TYPE_PHOTOGRAPHER_FOLLOW_OFFLINE_SCAN = 14
    }

    /**
     * Kept only while a one-shot location request is running; the location listener destroys the
     * client and resets this to null, so each request builds a new client.
     */
    private var locationClient: AMapLocationClient? = null

    /** 景区管理员工作台订单页：仅展示列表，禁止撤改/取消/扫码等写操作 */
    fun isScenicAdminOrderReadOnly(): Boolean {
        // The role is read from appStore on every call, so a role change takes effect without
        // recreating the view model; getOrderList uses the same test to pick its endpoint.
        return appStore.getUserRoleCode() == AppRoleCode.SCENIC_ADMIN
    }

    /**
     * Returns true when the caller must stop; every write entry point returns at once on true,
     * without a toast.
     */
    private fun abortIfScenicAdminReadOnlyMutation(): Boolean {
        if (isScenicAdminOrderReadOnly()) return true
        return false
    }

    /** 景区管理员不展示订单来源；仅摄影师跟拍类订单展示。 */
    fun shouldShowOrderSource(order: OrderEntity): Boolean {
        // Scenic admins never see the source, whatever the order type.
        if (isScenicAdminOrderReadOnly()) return false
        return order.orderType == ORDER_TYPE_PHOTOGRAPHER_FOLLOW ||
            order.orderType == ORDER_TYPE_PHOTOGRAPHER_FOLLOW_OFFLINE_SCAN
    }

    // 当前页码
    private var currentPage = 1

    // 刷新状态
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    // 是否加载更多中
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    // 是否还能加载更多
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    // 搜索关键字
    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    // 筛选标签索引
    private val _tabIndex = MutableStateFlow(0)
    val tabIndex: StateFlow<Int> = _tabIndex

    // 是否显示选择时间的弹框
    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow

    // 是否显示选择日期范围选择弹框
    private val _isDateRangeDialogShow = MutableStateFlow(false)
    val isDateRangeDialogShow: StateFlow<Boolean> = _isDateRangeDialogShow

    // 选择器的开始时间
    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime

    // 选择器的结束时间
    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime

    // 订单列表
    private val _orderList = MutableStateFlow<List<OrderEntity>>(emptyList())
    val orderList: StateFlow<List<OrderEntity>> = _orderList

    // 是否展示赠送的弹框
    private val _sendGiftDialogShow = MutableStateFlow(false)
    val sendGiftDialogShow: StateFlow<Boolean> = _sendGiftDialogShow

    // 订单照片数量
    private val _nowPhotoNum = MutableStateFlow(0)
    val nowPhotoNum: StateFlow<Int> = _nowPhotoNum

    // 已经赠送的照片数量
    private val _sendPhotoNum = MutableStateFlow(0)
    val sendPhotoNum: StateFlow<Int> = _sendPhotoNum

    // 订单视频数量
    private val _nowVideoNum = MutableStateFlow(0)
    val nowVideoNum: StateFlow<Int> = _nowVideoNum

    // 已经赠送的视频数量
    private val _sendVideoNum = MutableStateFlow(0)
    val sendVideoNum: StateFlow<Int> = _sendVideoNum

    //当前操作订单的订单编号
    private var _currentOrderNumber = ""

    // 是否显示退款弹框
    private val _isRefundDialogShow = MutableStateFlow(false)
    val isRefundDialogShow: StateFlow<Boolean> = _isRefundDialogShow

    /**
     * Set by showRefundDialog and read by refundOrder; hideRefundDialog does not clear it, so it
     * keeps the last order shown.
     */
    var refundOrderEntity: OrderEntity? = null

    // 是否显示发送订单签到弹框
    private val _sendOrderSignDialogShow = MutableStateFlow(false)
    val sendOrderSignDialogShow: StateFlow<Boolean> = _sendOrderSignDialogShow

    // 精修筛选索引
    private val _rTabIndex = MutableStateFlow(0)
    val rTabIndex: StateFlow<Int> = _rTabIndex

    // 订单签到的数据对象
    val _sendOrderSignEntity =
        MutableStateFlow(NetworkResponse<OrderSignlnResponse>(code = -1, message = null, data = null))
    val sendOrderSignEntity: StateFlow<NetworkResponse<OrderSignlnResponse>> = _sendOrderSignEntity

    // 多点位核销码解析数据
    data class MultiVerifyParseData(
        val time: Long,
        val userId: Int,
        val orderNumber: String,
        val checkSum: String,
    )

    /**
     * Non-null means a multi-verify flow is in progress; each failure path in location, spot
     * loading and confirmation resets it to null to end the flow.
     */
    private val _multiVerifyPendingData = MutableStateFlow<MultiVerifyParseData?>(null)
    val multiVerifyPendingData: StateFlow<MultiVerifyParseData?> = _multiVerifyPendingData

    // 多点位核销 SpotSheet 显示状态
    private val _showMultiVerifyScenicSpotSheet = MutableStateFlow(false)
    val showMultiVerifyScenicSpotSheet: StateFlow<Boolean> = _showMultiVerifyScenicSpotSheet

    private val _multiVerifyScenicSpotList =
        MutableStateFlow<List<MultiTravelScenicSpotEntity>>(emptyList())
    val multiVerifyScenicSpotList: StateFlow<List<MultiTravelScenicSpotEntity>> = _multiVerifyScenicSpotList

    private val _selectedMultiVerifySpot =
        MutableStateFlow<MultiTravelScenicSpotEntity?>(null)
    val selectedMultiVerifySpot: StateFlow<MultiTravelScenicSpotEntity?> = _selectedMultiVerifySpot

    // 列表数量
    private val _totalCount = MutableStateFlow(0)
    val totalCount: StateFlow<Int> = _totalCount

    private val _orderSourcePeople = MutableStateFlow<List<OrderSourcePerson>>(emptyList())
    val orderSourcePeople: StateFlow<List<OrderSourcePerson>> = _orderSourcePeople

    private val _orderSourceLeads =
        MutableStateFlow<Map<String, List<OrderSourceLead>>>(emptyMap())
    val orderSourceLeads: StateFlow<Map<String, List<OrderSourceLead>>> = _orderSourceLeads

    private val _orderSourceSelections =
        MutableStateFlow<Map<String, OrderSourceSelection>>(emptyMap())
    val orderSourceSelections: StateFlow<Map<String, OrderSourceSelection>> = _orderSourceSelections

    /**
     * Key of the person whose leads are loading; loadOrderSourceLeads records only the most
     * recently requested key.
     */
    private val _loadingOrderSourceLeadsFor = MutableStateFlow<String?>(null)
    val loadingOrderSourceLeadsFor: StateFlow<String?> = _loadingOrderSourceLeadsFor

    /**
     * Plain flag, not a flow, used only to skip a second people request while one is in flight.
     */
    private var loadingOrderSourcePeople = false

    /**
     * 刷新列表数据
     */
    private fun getFirstList() {
        // Unlike refreshOrderList, this keeps the current list on screen until the page-1 response
        // replaces it, and does not set the refreshing flag.
        currentPage = 1
        getOrderList()
    }

    /**
     * Builds the request from the current page and filter flows at call time, so callers must set
     * currentPage and filters before calling. The onComplete parameter runs only after a
     * successful load, not on failure.
     */
    fun getOrderList(isLoading: Boolean = false, onComplete: (() -> Unit)? = null) {
        if (isLoading) showLoading()
        val scenicId = appStore.getCurrentScenicId()
        val flow =
            if (appStore.getUserRoleCode() == AppRoleCode.SCENIC_ADMIN) {
                // Both endpoints take the same filters; dates are sent as yyyy-MM-dd strings or
                // null when unset, and empty search text is sent as null.
                repository.scenicAdminOrderList(
                    scenicId = scenicId,
                    page = currentPage,
                    orderStatus = _tabIndex.value,
                    startTime = _startTime.value?.format(
                        DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        )
                    ),
                    endTime = _endTime.value?.format(
                        DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        )
                    ),
                    userPhone = _searchText.value.ifEmpty { null },
                    isRefined = _rTabIndex.value,
                )
            } else {
                repository.photographerOrderListV2(
                    scenicId = scenicId,
                    page = currentPage,
                    orderStatus = _tabIndex.value,
                    startTime = _startTime.value?.format(
                        DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        )
                    ),
                    endTime = _endTime.value?.format(
                        DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        )
                    ),
                    userPhone = _searchText.value.ifEmpty { null },
                    isRefined = _rTabIndex.value
                )
            }
        // The page is captured now because currentPage can change, for example through
        // refreshOrderList, before the response arrives.
        val requestedPage = currentPage
        var loaded = false
        handleResultWithData(
            flow = flow.asResult(),
            onSuccess = { resultData ->
                _totalCount.value = resultData.total
                val hasLoadMore = resultData.list
                if (currentPage == 1) {
                    // Page 1 replaces the list and later pages append. For example, with total 25,
                    // page 1 returns 10 items, so canLoadMore is true; after page 3 brings the
                    // list to 25, it becomes false.
                    _orderList.value = hasLoadMore
                } else {
                    // Appending is ordered by arrival; no de-duplication by order number happens
                    // here.
                    _orderList.value = _orderList.value + hasLoadMore
                }
                syncOrderSourceSelections(_orderList.value)
                _canLoadMore.value = _orderList.value.size < _totalCount.value
                loaded = true

                onComplete?.invoke()
            },
            onComplete = {
                if (isLoading) hideLoading()
                _isRefreshing.value = false
                _isLoadingMore.value = false
                if (!loaded && requestedPage > 1 && currentPage == requestedPage) {
                    // On a failed next-page load the page counter steps back; for example, a
                    // failed page 3 returns currentPage to 2, so the next loadMore asks for page 3
                    // again. The equality check skips this when a refresh has already reset the
                    // page.
                    currentPage = requestedPage - 1
                }
            }
        )
    }

    /**
     * Called by the single-date picker; pickTimePos decides whether the date is the start (0) or
     * the end (any other value). Equal start and end dates are accepted, because the checks use
     * strict isAfter and isBefore.
     */
    fun updateSearchTime(date: LocalDate) {

        if (pickTimePos == 0) {
            // 选择的是开始时间
            if (_endTime.value == null) {
                // 此时不需要对时间进行判断，直接设置开始时间
                _startTime.value = date

                // Each accepted date change reloads from page 1.
                getFirstList()

            } else {
                // 此时对比选择的开始时间和已经设置的结束时间
                val isAfter = date.isAfter(_endTime.value)
                // A start after the current end is rejected, and nothing changes or reloads.
                if (isAfter) {
                    // 不进行任何操作
                    Toaster.show("开始时间不能大于结束时间")
                    return
                } else {
                    // 可以设置开始时间
                    _startTime.value = date
                    getFirstList()
                }
            }
        } else {
            // 选择的是结束时间
            if (_startTime.value == null) {
                // 此时不需要对时间进行判断，直接设置结束时间
                _endTime.value = date
                getFirstList()
            } else {
                // 此时对比选择的结束时间和已经设置的开始时间
                val isAfter = date.isBefore(_startTime.value)
                // Despite its name, isAfter here is true when the chosen end falls before the
                // start, which is rejected.
                if (isAfter) {
                    // 结束时间不能小于开始时间
                    Toaster.show("结束时间不能小于开始时间")
                    return
                } else {
                    // 可以设置结束时间
                    _endTime.value = date
                    getFirstList()
                }
            }
        }

    }

    // 拨打电话
    fun callPhone(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is needed; runCatching below ignores failures such as no dialer being available.
        if (abortIfScenicAdminReadOnlyMutation()) return
        // 创建拨打电话的意图
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:" + phone) // 解析电话号码，转换为 URI
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 非 Activity 上下文启动需要新任务栈
        runCatching { context.startActivity(intent) } // 启动打电话界面
    }

    /**
     * 是否需要独家选片
     */
    fun updateExclusiveChoice(orderNumber: String, isNeed: Int) {
        // isNeed is passed through as given; on success the whole list is reloaded from page 1.
        if (abortIfScenicAdminReadOnlyMutation()) return
        showLoading()
        handleResultWithData(
            flow = repository.updateExclusiveChoice(orderNumber, isNeed = isNeed).asResult(),
            onSuccess = {
                refreshOrderList()
            },
            onComplete = { hideLoading() }
        )
    }

    /**
     * Cancels as the photographer; a success toast and full refresh follow, and failures only end
     * the loading overlay here.
     */
    fun cancelOrder(orderNumber: String) {
        if (abortIfScenicAdminReadOnlyMutation()) return
        showLoading()
        handleResultWithData(
            flow = repository.photographerCancelOrder(CancelRequest(orderNumber)).asResult(),
            onSuccess = {
                Toaster.show("取消成功")
                refreshOrderList()
            },
            onComplete = { hideLoading() }
        )
    }

    fun onOrderListToTransferTextClick() {
        // Plain navigation, with no role check.
        toPage("order/order_trailer")
    }

    fun onHistoricalPhotoClick(order: OrderEntity) {
        // Passes the order number as the route argument; onMultiVerifyConfirm opens the same page
        // after a successful verification.
        toPage(
            "order/historical_shooting_info",
            mapOf("orderNumber" to order.orderNumber),
        )
    }

    fun onUploadTaskClick(orderNumber: String) {
        toPage(
            "task/task_multi_travel_add",
            mapOf("orderNumber" to orderNumber),
        )
    }


    /**
     * Sets status and refinement together, so only one reload is issued for both.
     */
    fun onFilterChange(orderStatus: Int, isRefined: Int) {
        this._tabIndex.value = orderStatus
        this._rTabIndex.value = isRefined
        refreshOrderList()
    }

    fun onTabChange(index: Int) {
        _tabIndex.value = index
        refreshOrderList()
    }

    /**
     * Same effect as onFilterChange: both indexes are updated, then one refresh runs.
     */
    fun onTabChangeByRefinement(index: Int, refinement: Int) {
        _tabIndex.value = index
        _rTabIndex.value = refinement
        refreshOrderList()
    }

    /**
     * Only stores the text; the list is not reloaded until some other action triggers
     * getOrderList.
     */
    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    fun onTimeRangeClick() {
        _isDateRangeDialogShow.value = true
    }

    // 关闭日期
    fun hideDateRangeDialog() {
        _isDateRangeDialogShow.value = false
    }

    /**
     * Either bound may be null to clear it; unlike updateSearchTime, no ordering check is made
     * between start and end.
     */
    fun updateDateRange(start: LocalDate?, end: LocalDate?) {
        _startTime.value = start
        _endTime.value = end
        getFirstList()
    }

    // region 订单来源

    fun onOrderSourceSheetOpen() {
        // Clears every cached lead list so the sheet shows fresh data each time it opens; the
        // people list is kept and reloaded.
        _orderSourceLeads.value = emptyMap()
        loadOrderSourcePeople()
    }

    /**
     * 加载合作获客员列表（当前门店有效时按门店筛选）
     */
    fun loadOrderSourcePeople() {
        if (loadingOrderSourcePeople) return
        loadingOrderSourcePeople = true
        val scenicId = appStore.getCurrentScenicId()
        // A store id of 0 or less becomes null, so the request goes out without a store filter.
        val storeId = appStore.getCurrentStoreId(scenicId).takeIf { it > 0 }
        handleResultWithData(
            flow = repository.cooperativeSalers(storeId?.toString(), "50").asResult(),
            onSuccess = { data ->
                _orderSourcePeople.value = data.list.map { entity ->
                    OrderSourcePerson(
                        entity.displayId.toString(),
                        entity.displayName,
                        entity.displayPhone,
                    )
                }
            },
            onComplete = { loadingOrderSourcePeople = false }
        )
    }

    /**
     * 加载获客员的带客单，同一获客员加载中时不重复请求
     */
    fun loadOrderSourceLeads(person: OrderSourcePerson) {
        // Skips only a repeat request for the same person; a request for another person replaces
        // the tracked key while the first may still be running.
        if (_loadingOrderSourceLeadsFor.value == person.key) return
        val key = person.key
        _loadingOrderSourceLeadsFor.value = key
        handleResultWithData(
            flow = repository.saleUserReferralOrders(key, "1", "50").asResult(),
            onSuccess = { data ->
                val leads = data.list.map { entity ->
                    OrderSourceLead(
                        entity.displayReferralOrderNo,
                        entity.userMobile,
                        entity.remark.ifBlank {
                            // The label falls back in order: remark, then statusLabel, then a text
                            // built from the referral order number, so it is never blank unless
                            // that number is.
                            entity.statusLabel.ifBlank { "带客单 ${entity.displayReferralOrderNo}" }
                        },
                        entity.images,
                    )
                }
                _orderSourceLeads.value = _orderSourceLeads.value + (key to leads)
            },
            onComplete = { _loadingOrderSourceLeadsFor.value = null }
        )
    }

    fun getOrderSourceSelection(order: OrderEntity): OrderSourceSelection? {
        // A local choice wins; otherwise the source already bound on the order, if any, is used.
        return _orderSourceSelections.value[order.orderNumber] ?: order.toBoundOrderSourceSelection()
    }

    /**
     * 将订单上已绑定的来源合并到本地选择记录中
     */
    private fun syncOrderSourceSelections(orders: List<OrderEntity>) {
        // Bound sources from the server overwrite local entries for the same order number, while
        // orders with no bound source keep any local choice.
        val selections = _orderSourceSelections.value.toMutableMap()
        for (order in orders) {
            val selection = order.toBoundOrderSourceSelection()
            if (selection != null) {
                selections[order.orderNumber] = selection
            }
        }
        _orderSourceSelections.value = selections
    }

    fun onOrderSourceSelected(orderNumber: String, selection: OrderSourceSelection) {
        // The lead key is sent as the referral order number; the local map is only updated once
        // the server confirms the binding.
        if (abortIfScenicAdminReadOnlyMutation()) return
        showLoading()
        handleResultWithData(
            flow = repository.saleUserBindReferralOrder(
                orderNumber = orderNumber,
                referralOrderNo = selection.lead.key,
            ).asResult(),
            onSuccess = {
                Toaster.show("绑定成功")
                _orderSourceSelections.value = _orderSourceSelections.value.toMutableMap().apply {
                    // Written before refreshOrderList so the chosen source shows while the list
                    // reloads; the reload's sync then replaces it with the server's bound value if
                    // there is one.
                    put(orderNumber, selection)
                }
                refreshOrderList()
            },
            onComplete = { hideLoading() }
        )
    }

    // endregion

    // region 签到

    fun scanCode() {
        // Only opens the scanner; the result comes back through observeScanCodeResult.
        if (abortIfScenicAdminReadOnlyMutation()) return
        toPage("camera/camera_scan")
    }

    /**
     * 监听扫码结果
     */
    fun observeScanCodeResult(
        backStackEntry: NavBackStackEntry?,
        key: String = "key_out_scan_code_result",
    ) {
        // Without a back stack entry nothing is observed, and scan results are not handled.
        if (backStackEntry == null) return
        backStackEntry.savedStateHandle
            .getLiveData<String>(key)
            .observe(backStackEntry) {
                // An empty value means no pending result; after handling, the result is reset to
                // empty so re-observing, for example after a configuration change, does not
                // process the same code twice.
                if (it.isNotEmpty()) {
                    processScanResult(it)
                    // 处理完成后清空结果
                    backStackEntry.savedStateHandle[key] = ""
                }
            }
    }

    /**
     * 处理扫码结果，兼容多点位核销码、获客员绑定码和原有签到
     */
    private fun processScanResult(scanResult: String) {
        if (scanResult.isEmpty()) {
            Toaster.show("请扫描正确的二维码")
            return
        }
        // The empty check comes first so an empty code still shows its toast, even for a read-only
        // scenic admin.
        if (abortIfScenicAdminReadOnlyMutation()) return
        try {
            // A result that is not a JSON object makes Gson throw, which lands in the catch below;
            // exceptions from signIn and navigation are caught there too.
            val json = Gson().fromJson(scanResult, JsonObject::class.java)
            val method = json.get("method")?.asString
            if (method == "multi_verify") {
                val orderNumber = json.get("order_number")?.asString ?: ""
                val userId = json.get("user_id")?.asInt ?: 0
                val time = json.get("time")?.asLong ?: 0L
                val checkSum = json.get("check_sum")?.asString ?: ""
                // A zero user id or time, or a blank order number or checksum, rejects the code;
                // otherwise only the pending data is stored, and the location and spot steps
                // follow from later calls.
                if (orderNumber.isNotBlank() && userId != 0 && time != 0L && checkSum.isNotBlank()) {
                    _multiVerifyPendingData.value = MultiVerifyParseData(
                        time = time,
                        userId = userId,
                        orderNumber = orderNumber,
                        checkSum = checkSum
                    )
                } else {
                    Toaster.show("请扫描正确的多点位核销码")
                }
                return
            }
            if (method == "sale_user_bind") {
                navigateToBindAcquirer(scanResult)
                return
            }
            // Any other JSON object, including one with no method, is treated as a photographer
            // check-in code.
            signIn(scanResult)
        } catch (e: Exception) {
            e.printStackTrace()
            Toaster.show("请扫描正确的二维码")
            // 解析失败，不走签到逻辑
            return
        }
    }

    /**
     * 跳转到绑定获客员页面
     */
    private fun navigateToBindAcquirer(scanResult: String) {
        val saleUserId = SaleUserQrParser.parseSaleUserId(scanResult)
        if (saleUserId != null && saleUserId > 0) {
            // The route template is filled by string replacement, with an empty source value.
            val destination = "cooperation_order/bind_acquirer/{saleUserId}?source={source}"
                .replace("{saleUserId}", saleUserId.toString())
                .replace("{source}", "")
            toPage(destination)
        } else {
            Toaster.show("请扫描正确的获客员二维码")
        }
    }

    /**
     * 摄影师签到
     */
    private fun signIn(scanResult: String) {
        if (scanResult.isEmpty()) {
            Toaster.show("请扫描正确的二维码")
            return
        }
        // The scanned JSON is re-parsed and the current scenic id is added before it is sent as
        // the check-in payload.
        val newJsonStr = try {
            val gson = Gson()
            val cmpJson =
                gson.fromJson(scanResult, JsonObject::class.java)
            cmpJson.addProperty("scenic_id", appStore.getCurrentScenicId())
            gson.toJson(cmpJson)
        } catch (e: Exception) {
            e.printStackTrace()
            // 不是json格式
            Toaster.show("请扫描正确的二维码")
            return
        }
        showLoading()
        // Either answer is shown in the sign dialog, and hideSendOrderSignDialogAndRefresh decides on
        // refresh by its code. The overlay goes when the call ends.
        handleResultWithData(
            flow = repository.photographerOrderCheckIn(newJsonStr).asResult(),
            onSuccess = {
                _sendOrderSignEntity.value = NetworkResponse(it, 100000)
                showSendOrderSignDialog()
            },
            onError = {
                _sendOrderSignEntity.value = it
                showSendOrderSignDialog()
            },
            onComplete = {
                hideLoading()
            }
        )
    }

    fun showSendOrderSignDialog() {
        _sendOrderSignDialogShow.value = true
    }

    /**
     * 隐藏签到弹框，code 为 100000 时刷新订单列表。
     */
    fun hideSendOrderSignDialogAndRefresh(code: Int) {
        _sendOrderSignDialogShow.value = false
        // Only this success code reloads the list; for error responses the dialog just closes.
        if (code == 100000) {
            refreshOrderList()
        }
    }

    // 不再使用，保留空实现
    fun hideSendOrderSignDialog() {
    }

    // endregion

    // region 赠送相机，视频

    /**
     * 展示赠送的弹框
     */
    fun showSendGiftDialog(order: PhotoTravelEntity, orderNumber: String) {
        if (abortIfScenicAdminReadOnlyMutation()) return
        // The order number must be stored here because sendGift reads it; calling sendGift without
        // this step sends whatever number was stored last.
        _currentOrderNumber = orderNumber
        _nowPhotoNum.value = order.orderPhotoNum
        _nowVideoNum.value = order.orderVideoNum
        // The already-gifted counts come from the travel entity's retouch gift fields and are
        // shown beside the order's photo and video totals.
        _sendPhotoNum.value = order.retouchGiftPhotoNum
        _sendVideoNum.value = order.retouchGiftVideoNum
        _sendGiftDialogShow.value = true
    }

    /**
     * 隐藏赠送的弹框
     */
    fun hideSendGiftDialog() {
        _sendGiftDialogShow.value = false
    }

    /**
     * 发送赠送摄影师的相机和视频
     */
    fun sendGift(photo: Int, video: Int) {
        if (abortIfScenicAdminReadOnlyMutation()) return
        // Copied before the request so a later showSendGiftDialog for another order does not
        // change what this request sends.
        val orderNumber = _currentOrderNumber
        showLoading()
        handleResultWithData(
            flow = repository.photographerSendGift(
                SendGiftRequest(
                    orderNumber = orderNumber,
                    photoNum = photo,
                    videoNum = video
                )
            ).asResult(),
            onSuccess = {
                hideSendGiftDialog()
                refreshOrderList()
            },
            onComplete = { hideLoading() }
        )
    }

    // endregion

    // region 退款

    /**
     * 显示退款弹框
     */
    fun showRefundDialog(order: OrderEntity) {
        if (abortIfScenicAdminReadOnlyMutation()) return
        refundOrderEntity = order
        _isRefundDialogShow.value = true
    }

    /**
     * 隐藏退款弹框
     */
    fun hideRefundDialog() {
        _isRefundDialogShow.value = false
    }

    fun refundOrder(money: String, remark: String, refundType: Int) {
        if (abortIfScenicAdminReadOnlyMutation()) return
        showLoading()
        // refundOrderEntity is set by showRefundDialog, so this must follow it.
        val orderNumber = refundOrderEntity!!.orderNumber
        // An order without a referral order yields 0, which skips the referral notification after
        // the refund.
        val referralOrderId = refundOrderEntity?.referralOrder?.id ?: 0
        handleResultWithData(
            flow = repository.orderRefund(
                OrderRefundRequest(
                    orderNumber = orderNumber,
                    refundType = refundType,
                    refundAmount = money,
                    refundReason = remark
                )
            ).asResult(),
            onSuccess = {
                if (referralOrderId > 0) {
                    // The referral notification runs on its own after the refund succeeds, and the
                    // list refresh does not wait for it.
                    notifyReferralOrderRefunded(referralOrderId)
                }
                refreshOrderList()

            },
            onComplete = { hideLoading() }
        )
    }

    /**
     * 通知带客单关联的退款
     */
    private fun notifyReferralOrderRefunded(referralOrderId: Int) {
        // The repository result is not examined, so the screen shows nothing about whether this
        // notification succeeded.
        viewModelScope.launch {
            repository.refundReferralOrder(referralOrderId = referralOrderId)
        }
    }

    // endregion

    // region 多点位核销

    /**
     * SpotSheet 确认，执行核销
     */
    fun onMultiVerifyConfirm() {
        if (abortIfScenicAdminReadOnlyMutation()) return
        // Without pending scan data the call does nothing; without a selected spot it asks the
        // user to pick one and keeps the sheet open.
        val pendingData = _multiVerifyPendingData.value ?: return
        val spot = _selectedMultiVerifySpot.value
        if (spot == null) {
            Toaster.show("请选择一个打卡点")
            return
        }
        // pendingData and spot are already captured in locals, because hiding the sheet resets
        // both the selected spot and the pending data to null.
        hideMultiVerifyScenicSpotSheet()
        showLoading()
        viewModelScope.launch {
            try {
                val response = repository.saleUserMultiVerify(
                    multiVerifyRequest = SaleUserMultiVerifyRequest(
                        orderNumber = pendingData.orderNumber,
                        userId = pendingData.userId,
                        scenicSpotId = spot.scenicSpotId,
                        time = pendingData.time,
                        checkSum = pendingData.checkSum
                    )
                )
                // The order's shooting info page (its detail, by spot) opens before the list refresh.
                if (response.code == 100000) {
                    toPage(
                        "order/historical_shooting_info",
                        mapOf("orderNumber" to pendingData.orderNumber)
                    )
                    // Refresh runs after navigation is requested.
                    refreshOrderList()
                } else {
                    Toaster.show(response.msg)
                }
            } catch (e: Exception) {
                Toaster.show("核销失败: ${e.message}")
            } finally {
                // Pending data is always reset here, so a new scan is needed for another attempt,
                // whatever the outcome.
                hideLoading()
                _multiVerifyPendingData.value = null
            }
        }
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    /**
     * Private: the dialog opens only through onStartTimeClick or onEndTimeClick, which set
     * pickTimePos first.
     */
    private fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    // endregion

    /**
     * 更新最新的订单列表数据
     */
    fun refreshOrderList() {
        // Unlike getFirstList, this empties the list and marks refreshing right away;
        // getOrderList's completion resets the refreshing and loading-more flags.
        currentPage = 1
        _isRefreshing.value = true
        _isLoadingMore.value = false
        _orderList.value = emptyList()
        getOrderList()
    }

    // 点击开始时间
    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    // 点击结束时间
    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }

    /**
     * 0 means the picker edits the start date and 1 the end date; updateSearchTime reads it.
     */
    private var pickTimePos: Int = 0

    /**
     * 加载下一页
     */
    fun loadMore() {
        // Guards against overlapping loads and stops once the list holds the reported total; with
        // total 0 and an empty list, nothing is requested.
        if (_isLoadingMore.value || _isRefreshing.value || _orderList.value.size >= _totalCount.value) return

        _isLoadingMore.value = true
        // getOrderList rolls this increment back if the page fails to load.
        currentPage++
        getOrderList()
    }

    // ────────────── 多点位核销弹窗 ──────────────

    /**
     * SpotSheet 选择切换
     */
    fun onMultiVerifySpotSelected(spot: MultiTravelScenicSpotEntity) {
        // Only records the choice; onMultiVerifyConfirm reads it when the user confirms.
        _selectedMultiVerifySpot.value = spot
    }

    /**
     * 隐藏多点位核销 SpotSheet（同时清理扫码数据）
     * 供 UI 在取消/关闭 Sheet 时调用。
     */
    fun hideMultiVerifyScenicSpotSheet() {
        // Resets the whole multi-verify state, so after this call onMultiVerifyConfirm and
        // fetchScenicSpotsAndShowSheet return without doing anything until a new code is scanned.
        _showMultiVerifyScenicSpotSheet.value = false
        _multiVerifyScenicSpotList.value = emptyList()
        _selectedMultiVerifySpot.value = null
        _multiVerifyPendingData.value = null
    }

    /**
     * 获取当前定位，用于多点位核销
     */
    fun getLocationForMultiVerify(onResult: (Double, Double) -> Unit) {
        // Either fine or coarse permission is enough; without it the pending scan is dropped.
        if (!hasLocationPermission()) {
            Toaster.show("缺少定位权限，功能无法进行")
            _multiVerifyPendingData.value = null
            return
        }
        try {
            // The AMap location SDK expects the privacy display and consent flags to be set before
            // a client is created.
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)

            var client = locationClient
            if (client == null) {
                client = AMapLocationClient(context.applicationContext)
                // High-accuracy, one-shot mode: the listener fires once per startLocation.
                client.setLocationOption(AMapLocationClientOption().apply {
                    setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                    setOnceLocation(true)
                })
                locationClient = client
            }

            // The listener is set on each call, even on an existing client, and closes over this
            // call's onResult.
            client.setLocationListener { location ->
                if (location != null) {
                    // errorCode 0 is the success case; other codes are shown as they are and end
                    // the flow.
                    if (location.errorCode == 0) {
                        onResult(location.latitude, location.longitude)
                    } else {
                        Toaster.show("定位失败，错误码:" + location.errorCode)
                        _multiVerifyPendingData.value = null
                    }
                } else {
                    Toaster.show("定位失败")
                    _multiVerifyPendingData.value = null
                }

                // The client is stopped and destroyed after the first callback, whatever the
                // result, so the next request builds a new client.
                client.stopLocation()
                client.onDestroy()
                locationClient = null
            }

            client.startLocation()

        } catch (e: Exception) {
            Toaster.show("定位失败")
            _multiVerifyPendingData.value = null
        }
    }

    fun fetchScenicSpotsAndShowSheet(lat: Double, lng: Double) {
        // Needs the pending scan data; with none, no request is made.
        val pendingData = _multiVerifyPendingData.value ?: return
        showLoading()

        viewModelScope.launch {
            try {
                val response = repository.multiTravelScenicSpots(
                    orderNumber = pendingData.orderNumber,
                    lat = lat,
                    lng = lng,
                )
                if (response.code == 100000) {
                    // A null list from the server becomes empty, and the selection is reset so a
                    // spot from an earlier sheet cannot be confirmed.
                    _multiVerifyScenicSpotList.value = response.data ?: emptyList()
                    _selectedMultiVerifySpot.value = null
                    _showMultiVerifyScenicSpotSheet.value = true
                } else {
                    Toaster.show(response.msg)
                    // A non-success code ends the multi-verify flow, so the user must scan again.
                    _multiVerifyPendingData.value = null
                }
            } catch (e: Exception) {
                Toaster.show("获取打卡点失败: ${e.message}")
                _multiVerifyPendingData.value = null
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * 检查是否有定位权限
     */
    fun hasLocationPermission(): Boolean {
        // True if either fine or coarse location is granted.
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

}
