/*
 * Runs the main tab screen. It holds dialog and sheet visibility as StateFlows, turns QR scan
 * results into navigation or verification requests, and drives a location-based multi-point
 * verification. A scan goes through handleScanResult to signIn, which parses the JSON and branches
 * on its "method" field. Network responses land in either the order-sign or the write-off entity
 * flow, and the matching dialog opens. Multi-point verification is a chain: signIn stores pending
 * data, onLocationGranted gets one location fix, fetchScenicSpotsAndShowSheet loads spots, and
 * onMultiVerifyConfirm submits the chosen spot, with most failure paths clearing the pending data.
 * Push events collected from init can trigger a spoken payment announcement.
 */
package com.dalnovik.follow.ui.maintab.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.request.MultiTravelOrderVerifyRequest
import com.dalnovik.follow.network.model.request.StoreOrderVerifyRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.push.PushBus
import com.dalnovik.follow.push.PushEvent
import com.dalnovik.follow.ui.maintab.model.ScanType
import com.dalnovik.follow.utils.SaleUserQrParser
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * context is used for permission checks and the location client, and applicationScope runs speech
 * that must not be cancelled with viewModelScope.
 */
class MainTabViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val versionUpdateManager: VersionUpdateManager,
    private val aliyunNlsTtsManager: AliyunNlsTtsManager,
    private val context: Context,
    private val applicationScope: CoroutineScope,
) : BaseViewModel(navigator, appState) {

    /** 多点位核销码解析结果 */
    data class MultiVerifyParseData(
        val orderNumber: String,
        val userId: Int,
        val time: Long,
        val checkSum: String,
    )

    /**
     * Drives the exit confirmation dialog; only the two show/hide methods below write it.
     */
    private val _isConfirmExitAppDialogShow = MutableStateFlow(false)
    val isConfirmExitAppDialogShow: StateFlow<Boolean> = _isConfirmExitAppDialogShow
    
    // 版本升级相关
    val latestVersion = versionUpdateManager.latestVersion
    /**
     * These flows are the update manager's own, so update state lives there and
     * dismissUpdateDialog writes directly into the manager.
     */
    val showUpdateDialog = versionUpdateManager.showUpdateDialog
    val downloadProgress = versionUpdateManager.downloadProgress
    val isDownloading = versionUpdateManager.isDownloading

    /**
     * The collector lives as long as viewModelScope, so push handling stops when the ViewModel is
     * cleared.
     */
    init {
        // 监听推送事件
        viewModelScope.launch {
            PushBus.events.collect { dealWithPushEvent(it) }
        }
    }

    fun showConfirmExitAppDialog() {
        _isConfirmExitAppDialogShow.value = true
    }

    fun hideConfirmExitAppDialog() {
        _isConfirmExitAppDialogShow.value = false
    }

    /**
     * Logs out before navigating so the login page starts with no session.
     */
    fun onExitAppClick() {
        appState.logout()
        toPage("login")
    }
    fun checkVersionForHome() {
        versionUpdateManager.checkVersionUpdate(viewModelScope, true)
    }

    fun startDownload() {
        versionUpdateManager.startDownload(viewModelScope)
    }

    fun dismissUpdateDialog() {
        versionUpdateManager._showUpdateDialog.value = false
    }

    /**
     * Starts with code -1 and null data until the first response arrives; photographer check-in
     * and a multi-verify response that does not have code 100000 both write here.
     */
    private val _sendOrderSignEntity =
        MutableStateFlow<NetworkResponse<*>>(NetworkResponse<Any?>(data = null, code = -1, message = null))
    val sendOrderSignEntity: StateFlow<NetworkResponse<*>> = _sendOrderSignEntity
    private val _sendOrderSignDialogShow = MutableStateFlow(false)
    val sendOrderSignDialogShow: StateFlow<Boolean> = _sendOrderSignDialogShow

    /**
     * Written by the store manager order_verify path and by the check_in path; both then open the
     * write-off dialog.
     */
    private val _writeOffOrderEntity =
        MutableStateFlow<NetworkResponse<*>>(NetworkResponse<Any?>(data = null, code = -1, message = null))
    val writeOffOrderEntity: StateFlow<NetworkResponse<*>> = _writeOffOrderEntity
    private val _sendWriteOffOrderDialogShow = MutableStateFlow(false)
    val sendWriteOffOrderDialogShow: StateFlow<Boolean> = _sendWriteOffOrderDialogShow

    /**
     * Non-null only while a multi-verify is in progress; fetchScenicSpotsAndShowSheet and
     * onMultiVerifyConfirm return early when it is null.
     */
    private val _multiVerifyPendingData = MutableStateFlow<MultiVerifyParseData?>(null)
    val multiVerifyPendingData: StateFlow<MultiVerifyParseData?> = _multiVerifyPendingData
    private val _showMultiVerifyScenicSpotSheet = MutableStateFlow(false)
    val showMultiVerifyScenicSpotSheet: StateFlow<Boolean> = _showMultiVerifyScenicSpotSheet
    private val _multiVerifyScenicSpotList = MutableStateFlow<List<MultiTravelScenicSpotEntity>>(emptyList())
    val multiVerifyScenicSpotList: StateFlow<List<MultiTravelScenicSpotEntity>> = _multiVerifyScenicSpotList
    private val _selectedMultiVerifySpot = MutableStateFlow<MultiTravelScenicSpotEntity?>(null)
    val selectedMultiVerifySpot: StateFlow<MultiTravelScenicSpotEntity?> = _selectedMultiVerifySpot

    /**
     * Created on the first location request, reused afterwards, and released in onCleared.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Stops any running request before destroying the client, then drops the reference so it
     * cannot be reused.
     */
    override fun onCleared() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onCleared()
    }

    private fun showSendOrderSignDialog() {
        _sendOrderSignDialogShow.value = true
    }

    fun hideSendOrderSignDialog() {
        _sendOrderSignDialogShow.value = false
    }

    fun hideSendOrderSignDialogAndRefresh(code: Int) {
        hideLoading()
        hideSendOrderSignDialog()
    }

    private fun showWriteOffOrderDialog() {
        _sendWriteOffOrderDialogShow.value = true
    }

    /**
     * Also hides loading, because the request that opened this dialog showed loading and its
     * onFinally does nothing.
     */
    fun hideWriteOffOrderDialog() {
        hideLoading()
        _sendWriteOffOrderDialogShow.value = false
    }

    /**
     * Decides whether an order_verify scan is verified directly against the store or forwarded as
     * a photographer check-in.
     */
    fun isStoreManagerRole(): Boolean {
        return appStore.userRoleCode == AppRoleCode.STORE_ADMIN
    }

    /** 解析 `user_id`，兼容数字/字符串。 */
    private fun parseOrderVerifyUserId(el: JsonElement?): Int {
        // Missing, null or non-primitive values give 0, which signIn rejects; for example " 42 "
        // gives 42 and "abc" gives 0.
        if (el == null || el.isJsonNull || !el.isJsonPrimitive) return 0
        val p = el.asJsonPrimitive
        return when {
            p.isNumber -> p.asInt
            p.isString -> p.asString.trim().toIntOrNull() ?: 0
            else -> 0
        }
    }

    /** `time` 可能为字符串、秒级或毫秒级时间戳；时间戳转为 `yyyy-MM-dd HH:mm:ss`。 */
    private fun parseOrderVerifyQrTime(timeEl: JsonElement?): String {
        // A string is returned trimmed and unformatted, and a missing value gives "", which signIn
        // rejects.
        if (timeEl == null || timeEl.isJsonNull || !timeEl.isJsonPrimitive) return ""
        val p = timeEl.asJsonPrimitive
        when {
            p.isString -> return p.asString.trim()
            p.isNumber -> {
                val n = p.asLong
                val instant = when {
                    // Values above 1_000_000_000_000 are read as milliseconds, so
                    // 1_700_000_000_000 is epoch millis while 1_700_000_000 is epoch seconds.
                    n > 1_000_000_000_000L -> Instant.ofEpochMilli(n)
                    else -> Instant.ofEpochSecond(n)
                }
                // Formats in the device's default zone, so the same timestamp can give different
                // strings on devices in different zones.
                return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(ZoneId.systemDefault())
                    .format(instant)
            }
            else -> return ""
        }
    }

    /**
     * Parsing problems fall into the catch below and show a generic toast. A JSON object with no
     * usable method leaves type as None, so nothing happens and no toast appears.
     */
    private fun signIn(scanResult: String?) {
        Log.d("MainTabViewModel", "MainTabViewModel signIn: $scanResult")
        if (scanResult.isNullOrEmpty()) {
            Toaster.show("请扫描正确的二维码")
            return
        }
        var requestBodyStr: String? = ""
        var type: ScanType = ScanType.None
        // 解析二维码 JSON，按 method 字段分别处理
        try {
            val gson = Gson()
            // Input that is not JSON, or is not a JSON object, throws here and is caught below.
            val jsonObject = gson.fromJson(scanResult, JsonObject::class.java)!!
            // A method that is missing, null or non-primitive becomes "", which skips the branch
            // entirely; a numeric method such as 5 becomes "5" and reaches the unknown-code toast.
            val method = getMethodValueSafely(jsonObject) ?: ""
            if (method.isNotEmpty()) {
                when (method) {
                    "sale_user_bind" -> {
                        // The parser reads the raw scan string rather than the already parsed
                        // jsonObject.
                        val saleUserId = SaleUserQrParser.parseSaleUserId(scanResult)
                        if (saleUserId != null && saleUserId > 0) {
                            toPage(
                                "cooperation_order/bind_acquirer/{saleUserId}?source={source}"
                                    .replace("{saleUserId}", saleUserId.toString())
                                    .replace("{source}", "home_scan")
                            )
                        } else {
                            Toaster.show("请扫描正确的获客员二维码")
                        }
                        return
                    }
                    "multi_verify" -> {
                        // Unlike order_verify, these reads are strict: a field of the wrong type
                        // throws and ends in the catch with the generic toast.
                        val orderNumber = jsonObject.get("order_number")?.asString ?: ""
                        val userId = jsonObject.get("user_id")?.asInt ?: 0
                        val time = jsonObject.get("time")?.asLong ?: 0L
                        val checkSum = jsonObject.get("check_sum")?.asString ?: ""
                        if (orderNumber.isNotBlank() && userId != 0 && time != 0L && checkSum.isNotBlank()) {
                            // Storing the pending data is the only effect here; this branch does
                            // not request location itself.
                            _multiVerifyPendingData.value = MultiVerifyParseData(
                                orderNumber, userId, time, checkSum
                            )
                        } else {
                            Toaster.show("请扫描正确的多点位核销码")
                        }
                        return
                    }
                    "order_verify" -> {
                        // Store managers verify against their store directly; any other role falls
                        // through and forwards the whole JSON as a photographer check-in.
                        if (isStoreManagerRole()) {
                            val user_id = parseOrderVerifyUserId(jsonObject.get("user_id"))
                            val order_number =
                                jsonObject.get("order_number")?.takeIf { !it.isJsonNull }?.asString?.trim() ?: ""
                            val time = parseOrderVerifyQrTime(jsonObject.get("time"))
                            if (user_id == 0 || order_number.isBlank() || time.isBlank()) {
                                Toaster.show("请扫描正确的核销码")
                                return
                            }
                            // A store id of 0 or less is treated as no store selected, and the
                            // request is not sent.
                            val storeId = appStore.getCurrentStoreId(appStore.currentScenicId)
                            if (storeId <= 0) {
                                Toaster.show("店铺信息异常，请先选择店铺")
                                return
                            }
                            val storeOrderVerifyRequest = StoreOrderVerifyRequest(
                                userId = user_id,
                                orderNumber = order_number,
                                time = time,
                                storeId = storeId
                            )
                            showLoading()
                            // The full response goes to the write-off flow and its dialog;
                            // onFinally is empty, so loading is hidden when
                            // hideWriteOffOrderDialog runs.
                            repository.storeOrderVerify(storeOrderVerifyRequest)
                                .flowOn(Dispatchers.IO).asResult()
                                .handleResultWithData(false, onSuccess = {}, onResponse = { data ->
                                    _writeOffOrderEntity.value = data
                                    showWriteOffOrderDialog()
                                }, onFinally = {})
                            // Returns so that the shared dispatch after the try does not also run.
                            return
                        } else {
                            // Re-serializes the parsed object, so the body sent is equivalent JSON
                            // rather than the raw scan text.
                            requestBodyStr = gson.toJson(jsonObject)
                            type = ScanType.OrderVerify
                        }
                    }

                    "check_in" -> {
                        // Adds the current scenic id to the scanned JSON before forwarding it as
                        // the check-in body.
                        jsonObject.addProperty("scenic_id", appStore.currentScenicId)
                        requestBodyStr = gson.toJson(jsonObject)
                        type = ScanType.CheckIn
                    }

                    else -> {
                        Toaster.show("未知二维码，请检查后重试")
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toaster.show("请扫描正确的二维码")
            // Logs requestBodyStr, which holds "" unless a branch had already set it before the
            // exception.
            Log.d("MainTabViewModel", "MainTabViewModel signIn: $requestBodyStr")
            return
        }

        // This dispatch runs outside the try, so only parsing failures reach the generic toast
        // above.
        when (type) {
            ScanType.None -> {}

            ScanType.OrderVerify -> {
                showLoading()
                // requestBodyStr is non-null here because each branch that sets a type other than
                // None also sets the body.
                repository.photographerOrderCheckIn(requestBodyStr!!)
                    .flowOn(Dispatchers.IO).asResult()
                    .handleResultWithData(onSuccess = {}, onResponse = { data ->
                        _sendOrderSignEntity.value = data
                        showSendOrderSignDialog()
                    }, onFinally = {})
            }

            ScanType.CheckIn -> {
                showLoading()
                repository.writeOffOrderCheckIn(requestBodyStr!!)
                    .flowOn(Dispatchers.IO).asResult()
                    .handleResultWithData(onSuccess = {}, onResponse = { data ->
                        _writeOffOrderEntity.value = data
                        showWriteOffOrderDialog()
                    }, onFinally = {})
            }
        }
    }

    /**
     * Any exception while reading the field gives null, which signIn treats like a missing method.
     */
    private fun getMethodValueSafely(jsonObject: JsonObject): String? {
        return try {
            if (jsonObject.has("method") && !jsonObject["method"].isJsonNull) {
                if (jsonObject["method"].isJsonPrimitive) {
                    jsonObject["method"].asString
                } else null
            } else null
        } catch (e: Exception) {
            Log.e("JSON", "获取method字段失败:$e")
            null
        }
    }

    /**
     * Either fine or coarse location permission is enough to return true.
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** 单次定位，成功后回调经纬度 */
    fun getLocationForMultiVerify(onResult: (Double, Double) -> Unit) {
        // Clears the pending data, which ends the multi-verify flow when permission is missing.
        if (!hasLocationPermission()) {
            Toaster.show("缺少定位权限，功能无法进行")
            _multiVerifyPendingData.value = null
            return
        }
        try {
            // The privacy calls run on every request, before the client might be constructed
            // below.
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            // Once-location mode means each startLocation yields a single fix from the reused
            // client.
            if (locationClient == null) {
                locationClient = AMapLocationClient(context.applicationContext)
                val option = AMapLocationClientOption().apply {
                    setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                    setOnceLocation(true)
                }
                locationClient!!.setLocationOption(option)
            }
            // The listener is replaced on every call, so only the latest onResult receives the
            // fix.
            locationClient!!.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation?) {
                    if (location == null) return
                    // An errorCode of 0 is a successful fix; any other code shows the SDK's error
                    // text and cancels the pending verification.
                    if (location.errorCode == 0) {
                        onResult(location.latitude, location.longitude)
                    } else {
                        Toaster.show("定位失败：${location.errorInfo}")
                        _multiVerifyPendingData.value = null
                    }
                    // Runs after both success and error, so the client stops after any non-null
                    // result.
                    locationClient?.stopLocation()
                }
            })
            locationClient!!.startLocation()
        } catch (e: Exception) {
            Log.e("MainTabViewModel", "定位失败: ${e.message}")
            Toaster.show("定位失败")
            _multiVerifyPendingData.value = null
        }
    }

    /** 获取可核销的打卡点列表并展示选择面板 */
    fun fetchScenicSpotsAndShowSheet(lat: Double, lng: Double) {
        // If the pending data was cleared meanwhile, for example by dismissing the sheet, the fix
        // is ignored.
        val data = _multiVerifyPendingData.value ?: return
        showLoading()
        // An empty list still opens the sheet with no selection but clears the pending data, so a
        // later confirm returns early.
        repository.multiTravelScenicSpotList(
            data.orderNumber, lat, lng
        )
            .flowOn(Dispatchers.IO).asResult()
            .handleResultWithData(onSuccess = { list ->
                _multiVerifyScenicSpotList.value = list
                // 默认选择第一个可核销的景点
                _selectedMultiVerifySpot.value = list.firstOrNull()
                _showMultiVerifyScenicSpotSheet.value = true
                if (list.isEmpty()) {
                    Toaster.show("暂无可核销的打卡点")
                    _multiVerifyPendingData.value = null
                }
            }, onFinally = {
                hideLoading()
            })
    }

    /**
     * Wires the single location fix straight into the spot fetch.
     */
    fun onLocationGranted() = getLocationForMultiVerify(::fetchScenicSpotsAndShowSheet)

    fun onLocationDenied() {
        Toaster.show("缺少定位权限，功能无法进行")
        // Hiding the sheet also clears the pending data, which ends the flow.
        hideMultiVerifyScenicSpotSheet()
    }

    /** 多点选择 */
    fun onMultiVerifySpotSelected(spot: MultiTravelScenicSpotEntity) {
        _selectedMultiVerifySpot.value = spot
    }

    /** 校验选中的打卡点并发起多点位核销 */
    fun onMultiVerifyConfirm() {
        // Both values are read into locals before hideMultiVerifyScenicSpotSheet nulls their
        // flows, so the request still has them.
        val data = _multiVerifyPendingData.value ?: return
        val spot = _selectedMultiVerifySpot.value ?: run {
            Toaster.show("请选择一个打卡点")
            return
        }
        hideMultiVerifyScenicSpotSheet()
        showLoading()
        repository.multiTravelOrderVerify(
            MultiTravelOrderVerifyRequest(
                method = "multi_verify",
                orderNumber = data.orderNumber,
                userId = data.userId,
                time = data.time,
                checkSum = data.checkSum,
                scenicSpotId = spot.scenicSpotId,
            )
        )
            .flowOn(Dispatchers.IO).asResult()
            .handleResultWithData(onSuccess = {}, onResponse = { res ->
                if (res.code == 100000) {
                    Toaster.show("${spot.name} ${res.message}")
                } else {
                    _sendOrderSignEntity.value = res
                    showSendOrderSignDialog()
                }
            }, onFinally = {
                hideLoading()
                _multiVerifyPendingData.value = null
            })
    }

    /**
     * Resets all multi-verify state together, including the pending data, so no stale spot or
     * order survives a dismissal.
     */
    fun hideMultiVerifyScenicSpotSheet() {
        _showMultiVerifyScenicSpotSheet.value = false
        _multiVerifyScenicSpotList.value = emptyList()
        _selectedMultiVerifySpot.value = null
        _multiVerifyPendingData.value = null
    }

    private val _showScanDialog = MutableStateFlow(false)
    /**
     * Only showScanDialog, hideScanDialog and the scanCode/handleScanResult pair write this flag.
     */
    val showScanDialog: StateFlow<Boolean> = _showScanDialog.asStateFlow()

    fun showScanDialog() {
        _showScanDialog.value = true
    }

    fun hideScanDialog() {
        _showScanDialog.value = false
    }

    fun scanCode() {
        showScanDialog()
    }

    /**
     * Closes the scanner before processing the result, so the dialog is gone even if signIn
     * returns early.
     */
    fun handleScanResult(result: String) {
        hideScanDialog()
        signIn(result)
    }

    /**
     * Acts only when voice receiving is enabled; the type may come as a number or numeric string,
     * and anything else becomes -1.
     */
    fun dealWithPushEvent(event: PushEvent) {
        if(appStore.getIsOpenReceiveVoice()){
            if (event.extra.isNullOrEmpty()) return
            val type = when (val t = event.extra?.get("type")) {
                is Number -> t.toInt()
                is String -> t.toIntOrNull() ?: -1
                else -> -1
            }
            val data = (event.extra?.get("data") ?: "").toString()
            // Only type 1 with non-empty data is handled, and the data is parsed as JSON to read
            // order_amount.
            if (type == 1 && data.isNotEmpty()) {
                val jsonData = Gson().fromJson(data, JsonObject::class.java)
                val orderAmount = jsonData.get("order_amount")?.asString ?: ""
                if (orderAmount.isNotBlank()) {
                    // Runs on applicationScope so speech is not cut off when the ViewModel is
                    // cleared, and stops the queue-call and custom-text loops before speaking
                    // once.
                    applicationScope.launch(Dispatchers.IO) {
                        aliyunNlsTtsManager.stopQueueCallLoop()
                        aliyunNlsTtsManager.stopCustomTextLoop()
                        aliyunNlsTtsManager.speakOnce(
                            "您有一笔订单付款成功，金额为${orderAmount}元", false
                        )
                    }
                }
            }
        }

    }
}
