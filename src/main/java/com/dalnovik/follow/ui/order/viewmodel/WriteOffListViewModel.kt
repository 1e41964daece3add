/*
 * ViewModel behind a paged list of write-off orders and the check-in of scanned QR codes. The tab,
 * verify status, date range and phone search are held as StateFlows, and each request is built
 * from their current values. Tab changes, date picks and refreshes reset currentPage to 1 and call
 * getWriteOffList. That call replaces or appends the list and updates totalCount, which loadMore
 * needs before it will fetch the next page. Scan results arrive through the back-stack entry's
 * savedStateHandle, and writeOffOrder adds scenic_id to the scanned JSON before posting it.
 */
package com.dalnovik.follow.ui.order.viewmodel

import android.content.Context
import android.content.Intent

import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.entity.WriteOffEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn

/**
 * 核销订单页面的ViewModel
 * 
 * 功能特性：
 * 1. 核销订单列表管理 - 支持分页加载、刷新、搜索等功能
 * 2. 订单状态管理 - 支持标签及核销状态切换
 * 3. 日期范围筛选 - 支持开始时间和结束时间的日期选择
 * 4. 扫码核销功能 - 集成二维码扫描进行订单核销
 * 5. 电话拨打功能 - 一键拨打客户联系电话
 * 6. 搜索功能 - 支持关键词搜索
 * 7. 分页加载 - 支持下拉刷新和上拉加载更多
 * 
 * @param navigator 导航器，用于页面跳转
 * @param appState 应用状态管理
 * @param repository 数据仓库，用于网络请求
 * @param appStore 应用存储数据源，用于获取本地存储的配置信息
 * @param context 上下文，用于执行电话拨打等系统操作
 */
class WriteOffListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,    // 数据仓库，用于网络请求
    private val appStore: AppStoreDataSource,     // 应用存储数据源，提供应用级配置和状态
    private val context: Context,
) : BaseViewModel(navigator, appState) {

    /**
     * 下拉刷新状态流
     * 用于控制下拉刷新时的加载状态显示
     */
    private val _isRefreshing = MutableStateFlow(false)
    /**
     * refreshOrderList sets this to true, and finishWriteOffListLoading clears it after every list
     * request, whether it succeeds or fails.
     */
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    /**
     * True while fewer items are loaded than the server total. It is recomputed only after a
     * successful load.
     */
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    /**
     * Sent as userPhone, and an empty string is sent as null. Changing the text does not reload
     * the list by itself; the new value is used by the next request.
     */
    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    /**
     * tabIndex is sent as orderStatus and _orderVerifyIndex as orderVerifyStatus.
     */
    private val _tabIndex = MutableStateFlow(0)
    val tabIndex: StateFlow<Int> = _tabIndex
    private val _orderVerifyIndex = MutableStateFlow(0)
    val orderVerifyIndex: StateFlow<Int> = _orderVerifyIndex

    /**
     * The picked date goes to the start or the end bound according to pickTimePos, which the click
     * handlers set before opening the dialog.
     */
    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow

    //开始时间，默认为空
    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime

    //结束时间，默认为空
    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime

    /**
     * Holds every page loaded so far. Page 1 replaces it and later pages are appended.
     */
    private val _writeOffList =
        MutableStateFlow<List<WriteOffEntity>>(emptyList())
    val writeOffList: StateFlow<List<WriteOffEntity>> = _writeOffList

    private val _sendOrderSignDialogShow = MutableStateFlow(false)
    val sendOrderSignDialogShow: StateFlow<Boolean> = _sendOrderSignDialogShow

    /**
     * Holds the last check-in response for the sign dialog. It starts with code -1 and null data
     * and message until a scan completes.
     */
    private val _writeOffOrderEntity = MutableStateFlow(
        NetworkResponse<Any>(null, -1, null)
    )
    val writeOffOrderEntity: StateFlow<NetworkResponse<Any>> = _writeOffOrderEntity


    /**
     * Taken from the last successful response. It starts at 0, so loadMore returns at once before
     * the first load (size 0 >= 0).
     */
    private var totalCount = 0
    private var currentPage = 1
    /**
     * Set by loadMore and cleared in onComplete, so only one load-more request runs at a time.
     * Refresh paths do not check this flag.
     */
    private var isLoadingMore = false
    /**
     * The list is cleared at once, so the UI shows an empty list during the refresh.
     */
    fun refreshOrderList() {
        currentPage = 1
        _isRefreshing.value = true
        _writeOffList.value = emptyList()
        getWriteOffList()
    }
    fun loadMore() {
        // For example, with 20 items loaded and a total of 20, no request is made.
        if (isLoadingMore || _writeOffList.value.size >= totalCount) {
            return
        }
        isLoadingMore = true
        // The page is advanced before the request, and the onError callback steps it back so a
        // failed page can be retried.
        currentPage++
        getWriteOffList()
    }

    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }

    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    fun onTabChange(tabIndex: Int) {
        _tabIndex.value = tabIndex
        refreshOrderList()
    }
 /**
  * Both indices are set before a single refresh, so only one request is sent.
  */
 fun onTabChangeByWriteOff(tabIndex: Int ,writeOffIndex: Int) {
     _tabIndex.value = tabIndex
     _orderVerifyIndex.value = writeOffIndex
     refreshOrderList()
    }
    fun scanCode() {
        toPage("camera/camera_scan")
    }

    fun showSendOrderSignDialog() {
        _sendOrderSignDialogShow.value = true
    }


    /**
     * When isLoading is true, the loading overlay is shown and later hidden. Calls inside this
     * class pass no argument, so they use only the refresh flag.
     */
    fun getWriteOffList(isLoading: Boolean = false) {
        if (isLoading) {
            showLoading()
        }
        // Dates are formatted as yyyy-MM-dd, and an unset bound is sent as null.
        val data = repository.writeOffOrderList(
            scenicId = appStore.getCurrentScenicId(), orderStatus = _tabIndex.value,
            orderVerifyStatus = _orderVerifyIndex.value,
            startTime = _startTime.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
            endTime = _endTime.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
            userPhone = _searchText.value.ifEmpty { null },
            page = currentPage
        ).flowOn(Dispatchers.IO).asResult()
        // The callbacks read currentPage when the response arrives, so it decides whether the data
        // replaces the list or is appended.
        handleResultWithData(data, onSuccess = {
            totalCount = it.total
            val list = it.list
            if (currentPage == 1) {
                _writeOffList.value = list
            } else {
                val combined = _writeOffList.value + list
                _writeOffList.value = combined
            }

            _canLoadMore.value = _writeOffList.value.size < totalCount
        }, onError = { _, _ ->
            if (currentPage > 1) currentPage--
        }, onComplete = {
            isLoadingMore = false
            finishWriteOffListLoading(isLoading, this)
        })


    }

    /**
     * Unlike refreshOrderList, this neither clears the list nor sets isRefreshing. The old rows
     * stay until the new page 1 replaces them.
     */
    fun getFirstList() {
        currentPage = 1
        getWriteOffList()
    }


    private fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }



    /**
     * Every caller passes this class's own instance as vm.
     */
    private fun finishWriteOffListLoading(
        isLoading: Boolean,
        vm: WriteOffListViewModel
    ) {
        if (isLoading) {
            vm.hideLoading()
        }
        vm._isRefreshing.value = false
    }


    /**
     * Read by updateSearchTime to decide which bound the picked date sets.
     */
    private var pickTimePos = 0  // 0:选择开始时间，1：选择结束时间

    /**
     * A start date after the end date, or an end date before the start date, is rejected with a
     * toast. An equal date passes because isAfter and isBefore are strict. When the other bound is
     * unset, any date is accepted. Each accepted date reloads from page 1.
     */
    fun updateSearchTime(date: LocalDate) {
        if (pickTimePos == 0) {
            if (_endTime.value == null) {
                _startTime.value = date
                getFirstList()
                return
            }
            if (date.isAfter(_endTime.value)) {
                Toaster.show("开始时间不能大于结束时间")
                return
            }
            _startTime.value = date
            getFirstList()
        } else {
            if (_startTime.value == null) {
                _endTime.value = date
                getFirstList()
                return
            }
            if (date.isBefore(_startTime.value)) {
                Toaster.show("结束时间不能小于开始时间")
                return
            }
            _endTime.value = date
            getFirstList()
        }
    }

    fun observeScanCodeResult(
        entry: NavBackStackEntry?,
        key: String = "key_out_scan_code_result"
    ) {
        if (entry == null) return
        // The entry is the lifecycle owner, so observation stops when the entry is destroyed.
        val data = entry.savedStateHandle.getLiveData<String>(key)
        data.observe(entry, Observer { result: String? ->
            handleScanCodeResult(this, entry, key, result!!)

        })
    }

    private fun handleScanCodeResult(
        vm: WriteOffListViewModel,
        entry: NavBackStackEntry,
        key: String,
        result: String
    ) {
        // Resetting the key to an empty string makes the observer fire again, and this check drops
        // that value.
        if (result.isEmpty()) return
        vm.writeOffOrder(result)
        // 清空结果，避免重复核销
        entry.savedStateHandle[key] = ""
    }

    /**
     * The scanned text must parse as a JSON object. addProperty sets scenic_id and overwrites any
     * scenic_id already in the text. Text that does not parse is caught below and shows the same
     * toast as empty input.
     */
    private fun writeOffOrder(tag: String) {
        if (tag.isEmpty()) {
            Toaster.show("请扫描正确的二维码")
            return
        }

        val jsonElement: String
        try {
            val gson = Gson()
            val jsonObject = gson.fromJson(tag, JsonObject::class.java)
            jsonObject.addProperty("scenic_id", appStore.getCurrentScenicId())
            jsonElement = gson.toJson(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
            Toaster.show("请扫描正确的二维码")
            return
        }
        showLoading()
        val result = repository.writeOffOrderCheckIn(
            jsonBody = jsonElement
        ).flowOn(Dispatchers.IO).asResult()
        // Either answer is kept for the sign dialog, which is then shown; a write-off also reloads
        // the list. The overlay goes when the call ends.
        handleResultWithData(data = result, onSuccess = {
            _writeOffOrderEntity.value = NetworkResponse(it, 100000)
            showSendOrderSignDialog()
            refreshOrderList()
        }, onError = {
            _writeOffOrderEntity.value = NetworkResponse(it.data, it.code, it.message)
            showSendOrderSignDialog()
        }, onComplete = {
            hideLoading()
        })

    }

    fun hideSendOrderSignDialog() {
        _sendOrderSignDialogShow.value = false
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
     * runCatching drops any failure, such as a device with no dialer app.
     */
    fun callPhone(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, "tel:$phone".toUri()).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        runCatching { context.startActivity(intent) }
    }
}
