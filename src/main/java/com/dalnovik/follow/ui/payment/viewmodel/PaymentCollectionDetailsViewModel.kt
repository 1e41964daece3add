/*
 * Drives a payment-collection screen: it fetches the scenic area's static and dynamic pay URLs,
 * renders the static one as a QR bitmap, and lets the user bake an amount and remark into the
 * dynamic URL to make a new QR. It also applies per-scenic branding in three layers: a local
 * cache, then a built-in default, then a remote config whose images are preloaded through Coil
 * before they are shown. A collector on PushBus started in init turns scan and payment pushes into
 * UI state. That state leaves through StateFlows, plus Compose state for the amount dialog.
 * refresh re-reads the current scenic from appStore and repeats the fetches.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.PayCodeResponse
import com.dalnovik.follow.network.model.response.PayPageConfigResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.push.PushBus
import com.dalnovik.follow.push.PushEvent
import com.dalnovik.follow.ui.payment.model.PayPageBrandingState
import com.dalnovik.follow.ui.payment.model.PayPageConfig
import com.dalnovik.follow.ui.payment.model.PayPageConfigCache
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.utils.ToastUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.ActivityResultLauncher
import com.dalnovik.follow.utils.pngFileName
import com.dalnovik.follow.utils.savePngBitmapWithoutStoragePermission

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentCollectionDetailsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    /**
     * Set only by onPayCodeReceived. It stays an empty string until a pay code arrives, and
     * onActiveClick treats empty as "not loaded yet".
     */
    private var _staticPayUrl = ""

    /**
     * Base of the amount-specific link built in confirmAmount. It is never rendered on its own.
     */
    private var _dynamicPayUrl = ""


    // 收款码相关状态
    private val _staticPayCodeBitmap = MutableStateFlow<Bitmap?>(null)
    /**
     * Holds the QR bitmap the screen shows. confirmAmount overwrites it with the amount-specific
     * code, and onSaveQrcode saves whatever it holds at that moment.
     */
    val staticPayCodeBitmap: StateFlow<Bitmap?> = _staticPayCodeBitmap

    // 景区名称
    private val _currentScenicName = MutableStateFlow("")
    val currentScenicName: StateFlow<String> = _currentScenicName

    /**
     * Holds branding configs saved per scenic id by handlePayPageConfigSuccess and read back on
     * start and refresh.
     */
    private val payPageConfigCache = PayPageConfigCache()

    private val initialScenicId = appStore.getCurrentScenicId()
    /**
     * Branding counts as enabled only for scenic ids with a built-in default. A cached config
     * alone does not enable it.
     */
    private val initialConfigured = defaultPayPageConfig(initialScenicId) != null
    /**
     * Resolves the config in order: cached config for this id, then built-in default, then
     * NalatiDefault. An unknown id with nothing cached therefore ends up with NalatiDefault.
     */
    private val initialConfig = payPageConfigCache.load(initialScenicId)
        ?: defaultPayPageConfig(initialScenicId) ?: PayPageConfig.NalatiDefault
    private val _payPageBrandingState = MutableStateFlow(
        PayPageBrandingState(initialConfigured, initialScenicId, initialConfig)
    )
    val payPageBrandingState: StateFlow<PayPageBrandingState> = _payPageBrandingState

    // 语音播报状态
    private val _isVoiceBroadcast = MutableStateFlow(false)
    val isVoiceBroadcast: StateFlow<Boolean> = _isVoiceBroadcast

    // 用于显示扫码成功区域的时间字段
    // 类型为 String?，格式为 "yyyy-MM-dd HH:mm"
    private val _scanSuccessTime = MutableStateFlow<String?>(null)
    val scanSuccessTime: StateFlow<String?> = _scanSuccessTime

    // 付款成功数据
    private val _paymentSuccessData = MutableStateFlow<PaymentSuccessData?>(null)
    val paymentSuccessData: StateFlow<PaymentSuccessData?> = _paymentSuccessData

    // 数据类：用于存储付款成功相关信息
    data class PaymentSuccessData(
        val orderAmount: String,      // 订单金额
        val orderNumber: String,      // 订单号
        val payTime: String,          // 付款时间
        val orderType: String,        // 业务类型
        val remark: String            // 备注
    )

    // 商户信息
    data class MerchantInfo(
        val name: String,
        val company: String
    )

    // 收款方：店铺名称与当前景区
    val merchantInfo get() = MerchantInfo(
        name = getDisplayStoreNames(),
        company = currentScenicName.value
    )

    /**
     * Refreshed from appStore in init and refresh.
     */
    var staffId = ""

    // 金额对话框相关状态
    var showAmountDialog by mutableStateOf(false)
        /**
         * Only this class opens or closes the dialog. The UI closes it through hideAmountDialog,
         * and both push types also close it.
         */
        private set

    /**
     * Raw text typed into the dialog. confirmAmount validates it and appends it to the URL
     * unchanged.
     */
    var amount by mutableStateOf("")

    var remark by mutableStateOf("")


    // 动态收款码状态
    private val _dynamicPayCodeBitmap = MutableStateFlow<Bitmap?>(null)
    val dynamicPayCodeBitmap: StateFlow<Bitmap?> = _dynamicPayCodeBitmap

    /**
     * Each call here runs once per ViewModel instance. The PushBus collector runs in
     * viewModelScope, so it keeps listening until the ViewModel is cleared.
     */
    init {
        // 初始化部分
        _currentScenicName.value = appStore.getCurrentScenicName()
        getPayCode()
        getPayPageConfig()
        staffId = appStore.getUserId()
        _isVoiceBroadcast.value = appStore.getIsOpenReceiveVoice()
        viewModelScope.launch {
            PushBus.events.collect { event ->
                dealWithPushEvent(event)
            }
        }
    }

    /**
     * Events with an empty extra map are ignored. The type is then normalised from any of Int,
     * Number or String, so the values 6, 6.0 and "6" all give 6. A non-numeric string or any other
     * kind of value gives -1, which matches no branch.
     */
    private fun dealWithPushEvent(event: PushEvent) {
        if (event.extra.isNotEmpty()) {
            val type = when (val raw = event.extra["type"]) {
                is Int -> raw
                is Number -> raw.toInt()
                is String -> raw.toIntOrNull() ?: -1
                else -> -1
            }
            when (type) {
                // Payment success. Any parse failure, such as malformed JSON or a non-primitive
                // field, is caught below, and the event is dropped without changing state.
                1 -> {
                    // 付款成功
                    try {
                        val dataString = event.extra["data"]?.toString() ?: ""
                        if (dataString.isNotEmpty()) {
                            val gson = Gson()
                            val jsonObject = gson.fromJson(dataString, JsonObject::class.java)

                            val orderAmount = jsonObject.get("order_amount")?.asString ?: ""
                            val orderNumber = jsonObject.get("order_number")?.asString ?: ""

                            val payTimeValue = jsonObject.get("pay_time")
                            val payTime = if (payTimeValue != null && !payTimeValue.isJsonNull) {
                                try {
                                    val timestamp = payTimeValue.asLong
                                    // A value above 10^12 is read as milliseconds and anything
                                    // else as seconds. For example, 1700000000000 becomes
                                    // 1700000000 seconds, while 1700000000 is used as is.
                                    val seconds =
                                        if (timestamp > 1_000_000_000_000L) timestamp / 1000 else timestamp
                                    val localDateTime = LocalDateTime.ofInstant(
                                        java.time.Instant.ofEpochSecond(seconds),
                                        ZoneId.systemDefault()
                                    )
                                    localDateTime.format(
                                        DateTimeFormatter.ofPattern(
                                            "yyyy-MM-dd HH:mm",
                                            Locale.getDefault()
                                        )
                                    )
                                } catch (e: Exception) {
                                    // If pay_time is not a number, its raw string is shown
                                    // instead. If that also fails, the result is an empty string.
                                    try {
                                        payTimeValue.asString
                                    } catch (ex: Exception) {
                                        ""
                                    }
                                }
                            } else {
                                ""
                            }

                            val orderType = jsonObject.get("order_type")?.asString ?: ""
                            val remark = jsonObject.get("remark")?.asString ?: ""

                            // State is updated only when order_amount is present, so a payload
                            // without an amount leaves the screen untouched.
                            if (orderAmount.isNotEmpty()) {
                                _paymentSuccessData.value = PaymentSuccessData(
                                    orderAmount = orderAmount,
                                    orderNumber = orderNumber,
                                    payTime = payTime,
                                    orderType = orderType,
                                    remark = remark
                                )
                                // 清除扫码成功状态
                                _scanSuccessTime.value = null
                                // 关闭输入对话框
                                showAmountDialog = false
                            }
                        }
                    } catch (e: Exception) {
                        // 推送数据格式异常时忽略本次消息
                    }
                }

                // Scan success. The time shown is the device's clock when the push arrives, not a
                // value taken from the payload. It also clears any earlier payment result.
                6 -> {
                    // 扫码成功
                    val scanTime = System.currentTimeMillis()
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    _scanSuccessTime.value = sdf.format(Date(scanTime))
                    // 清除付款成功数据
                    _paymentSuccessData.value = null
                    // 关闭输入对话框
                    showAmountDialog = false
                }
            }
        }
    }

    /**
     * 生成二维码
     */
    private fun generateQrCode(qrContent: String): Bitmap {
        // The background depends on the current scenic: white when the scenic has a built-in
        // branding default, and light gray 0xFFF4F4F4 otherwise. The bitmap is always 580 px with
        // a corner radius of 24.
        val scenicId = appStore.getCurrentScenicId()
        val hasScenicImage = defaultPayPageConfig(scenicId) != null
        val qrCodeSize = 580
        return ToastUtils.generateStyledQrBitmap(
            content = qrContent,
            size = qrCodeSize,
            backgroundColor = if (hasScenicImage) Color.WHITE else 0xFFF4F4F4.toInt(),
            cornerRadius = 24f,
        )
    }

    /**
     * 景区内置的收款页默认配置，没有内置配置的景区返回 null
     */
    private fun defaultPayPageConfig(scenicId: String): PayPageConfig? =
        when (scenicId.trim()) {
            "128" -> PayPageConfig.NalatiDefault
            "125" -> PayPageConfig.SailimuDefault
            else -> null
        }

    /**
     * Re-reads the scenic from appStore, for example after the user switches scenic. Branding is
     * reset at once: scenics with a built-in default load their cache or default, and all others
     * get NalatiDefault with enabled set to false. Both network fetches are then started again.
     */
    fun refresh() {
        val scenicName = appStore.getCurrentScenicName()
        _currentScenicName.value = scenicName

        val scenicId = appStore.getCurrentScenicId()
        val hasScenicConfig = defaultPayPageConfig(scenicId) != null
        _payPageBrandingState.value = PayPageBrandingState(
            enabled = hasScenicConfig,
            scenicId = scenicId,
            config = if (hasScenicConfig) {
                payPageConfigCache.load(scenicId)
                    ?: defaultPayPageConfig(scenicId) ?: PayPageConfig.NalatiDefault
            } else {
                PayPageConfig.NalatiDefault
            }
        )
        getPayCode()
        getPayPageConfig()

        staffId = appStore.getUserId()

        _isVoiceBroadcast.value = appStore.getIsOpenReceiveVoice()
    }

    /**
     * 获取收款码
     */
    private fun getPayCode() {
        // The loading indicator is hidden either in onPayCodeReceived or in the error callback, so
        // every path that shows it also hides it.
        showLoading()
        handleResultWithData(
            repository.photographerPayCode(appStore.getCurrentScenicId()).asResult(),
            onSuccess = ::onPayCodeReceived,
            onError = { _, _ -> hideLoading() }
        )
    }

    /**
     * A null response only hides the loading indicator. Otherwise both URLs are stored, but only
     * the static one is rendered.
     */
    fun onPayCodeReceived(response: PayCodeResponse?) {
        hideLoading()
        if (response == null) return
        _staticPayUrl = response.staticPayUrl
        _dynamicPayUrl = response.dynamicPayUrl
        // 默认显示静态码
        _staticPayCodeBitmap.value = generateQrCode(_staticPayUrl)
    }

    private fun getPayPageConfig() {
        val scenicId = appStore.getCurrentScenicId()
        // Remote branding is fetched only for scenics that have a built-in default. Errors are
        // ignored silently, so the current branding stays.
        if (defaultPayPageConfig(scenicId) == null) return
        handleResultWithData(
            repository.photographerPayPageConfig(scenicId).asResult(),
            isShowLoading = false,
            onSuccess = { response -> handlePayPageConfigSuccess(scenicId, response) },
            onError = { _, _ -> }
        )
    }

    /**
     * The scenic id is checked again here and once more after the image preload. A response that
     * arrives after the user has switched scenic is discarded instead of overwriting the new
     * scenic's branding.
     */
    private fun handlePayPageConfigSuccess(requestedScenicId: String, response: PayPageConfigResponse) {
        if (appStore.getCurrentScenicId() != requestedScenicId) return

        // The fallback is the cached config, then the built-in default. With neither, the response
        // is ignored.
        val fallback = payPageConfigCache.load(requestedScenicId)
            ?: defaultPayPageConfig(requestedScenicId) ?: return
        // A new revision is stamped only when at least one remote image URL is accepted. When no
        // image changes, the fallback's revision is kept.
        val imageCacheRevision = System.currentTimeMillis()
        val remoteBackground = PayPageConfig.validRemoteImageUrl(response.background)
        val remoteLogo = PayPageConfig.validRemoteImageUrl(response.logo)
        val nextConfig = PayPageConfig(
            background = remoteBackground ?: fallback.background,
            logo = remoteLogo ?: fallback.logo,
            title = response.title.trim().ifEmpty { fallback.title },
            subtitle = response.subtitle.trim().ifEmpty { fallback.subtitle },
            imageCacheRevision = if (remoteBackground != null || remoteLogo != null) {
                imageCacheRevision
            } else {
                fallback.imageCacheRevision
            }
        )
        viewModelScope.launch {
            // Preload the images into Coil's caches first. If any image fails,
            // keep the previous images and apply only the new title and subtitle.
            val assetsReady = preloadPayPageImages(nextConfig)
            if (appStore.getCurrentScenicId() != requestedScenicId) return@launch
            val configToApply = if (assetsReady) {
                nextConfig
            } else {
                nextConfig.copy(
                    background = fallback.background,
                    logo = fallback.logo,
                    imageCacheRevision = fallback.imageCacheRevision
                )
            }
            payPageConfigCache.save(requestedScenicId, configToApply)
            _payPageBrandingState.value = PayPageBrandingState(
                enabled = true,
                scenicId = requestedScenicId,
                config = configToApply
            )
        }
    }

    /**
     * Blank URLs are skipped, so a config without images counts as ready because all on an empty
     * list is true. all stops at the first failed load, so later images are not requested.
     */
    private suspend fun preloadPayPageImages(config: PayPageConfig): Boolean {
        val requests = buildList {
            if (config.background.isNotBlank()) add(config.background to config.backgroundImageCacheKey())
            if (config.logo.isNotBlank()) add(config.logo to config.logoImageCacheKey())
        }
        return requests.all { (url, cacheKey) ->
            val request = ImageRequest.Builder(context)
                .data(url)
                .memoryCacheKey(cacheKey)
                .diskCacheKey(cacheKey)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .networkCachePolicy(CachePolicy.ENABLED)
                .build()
            // Each request uses the config's own cache key for both memory and disk, and only a
            // SuccessResult counts as loaded.
            Coil.imageLoader(context).execute(request) is SuccessResult
        }
    }

    /**
     * Blank or missing names show as "-".
     */
    fun getDisplayPhotographerName(): String =
        MMKVUtils.getString("key_in_real_name").trim().ifEmpty { "-" }

    /**
     * Collects store names across all role grants, trims them, drops empty ones, and removes
     * duplicates while keeping first-seen order. For example, [" A ", "B"] and ["A"] give "A、B";
     * no stores at all gives "-".
     */
    fun getDisplayStoreNames(): String =
        appStore.getRolePermissionList().orEmpty()
            .flatMap { grant -> grant.store.map { it.name } }
            .map(String::trim)
            .filter(String::isNotEmpty)
            .distinct()
            .joinToString("、")
            .ifEmpty { "-" }

    /**
     * 处理启用按钮点击
     */
    fun onActiveClick() {
        // Opening the dialog requires a loaded pay code. Earlier input is cleared each time it
        // opens.
        if (_staticPayUrl == "") {
            Toaster.show("请先获取收款码")
            return
        }
        // 重置金额和备注
        amount = ""
        remark = ""
        showAmountDialog = true
    }

    /**
     * 收款记录按钮点击
     */
    fun onPaymentRecordClick() {
        toPage("payment/payment_collection_record")
    }

    /**
     * 语音播报状态变化
     */
    fun onReceiveVoiceChange() {
        // The new value is stored under a key scoped to the current account, so each account keeps
        // its own setting.
        _isVoiceBroadcast.value = !_isVoiceBroadcast.value
        // 持久化用户选择
        MMKVUtils.putBoolean(
            appStore.accountScopedKey("key_is_open_receive_voice"),
            _isVoiceBroadcast.value
        )
    }

    /**
     * 隐藏金额输入对话框
     */
    fun hideAmountDialog() {
        showAmountDialog = false
        amount = ""
        remark = ""
    }

    /**
     * 确定金额并生成新的收款码
     */
    fun confirmAmount() {
        // 验证输入
        if (amount.isBlank()) {
            Toaster.show("请输入收款金额")
            return
        }

        val amountDouble = amount.toDoubleOrNull()
        // This rejects zero, negative and non-numeric input before the format check. The regex
        // then also rejects strings that parse as numbers but are not plain decimals. For example,
        // "1e2" and ".5" both pass here but fail below, while "12.5" passes and "12.345" fails.
        if (amountDouble == null || amountDouble <= 0) {
            Toaster.show("请输入有效的收款金额")
            return
        }

        // 限制两位小数
        val amountRegex = "^\\d+(\\.\\d{1,2})?$"
        if (!amount.matches(amountRegex.toRegex())) {
            Toaster.show("金额最多支持两位小数")
            return
        }

        // 拼接金额参数到原始动态收款链接
        val dynamicUrl = "$_dynamicPayUrl&amount=$amount&remark=${URLEncoder.encode(remark, "UTF-8")}"
        // The amount QR replaces the displayed bitmap. The static code returns only when
        // onPayCodeReceived runs again.
        _staticPayCodeBitmap.value = generateQrCode(dynamicUrl)

        Toaster.show("金额设置成功，二维码已更新")
        showAmountDialog = false
    }

    /**
     * 隐藏二维码对话框
     */
    fun dismissQrCodeDialog() {
        // Clears the dynamic bitmap together with the typed amount and remark.
        _dynamicPayCodeBitmap.value = null
        // 清空输入的金额和备注
        amount = ""
        remark = ""
    }

    /**
     * 保存二维码到相册
     * 结果通过Toaster弹窗反馈
     */
    /** Saves the QR code to the gallery; from Android Q on no destination needs to be asked for. */
    @Suppress("UNUSED_PARAMETER")
    fun saveDynamicQrCode(launcher: ActivityResultLauncher<IntentSenderRequest>) = onSaveQrcode()

    /** A destination picked through the launcher gets the PNG. */
    fun onSaveQrCodeResult(result: ActivityResult) {
        // Only RESULT_OK forwards the picked URI. A cancelled pick saves nothing and shows no
        // toast.
        if (result.resultCode == android.app.Activity.RESULT_OK) onSaveQrcode(result.data?.data)
    }

    /**
     * A null URI lets the save helper choose the destination. The PNG is written on the IO
     * dispatcher, and a null return from the helper is reported as a failed save.
     */
    fun onSaveQrcode(legacyDestinationUri: Uri? = null) {

        // The bitmap is captured before launching, so a later change to the flow does not affect a
        // save already in progress.
        val bitmap = _staticPayCodeBitmap.value

        if (bitmap == null) {

            Toaster.show("请先获取收款码")

            return

        }



        viewModelScope.launch {

            val savedUri = withContext(Dispatchers.IO) {
                context.savePngBitmapWithoutStoragePermission(
                    legacyDestinationUri,
                    pngFileName("payment_qr"),
                    bitmap
                )
            }

            Toaster.show(
                if (savedUri != null) {
                    "保存成功"
                } else {
                    "保存失败"
                }
            )

        }

    }

}
