/*
 * Drives the home screen: it loads the user's role permissions and current scenic area or store,
 * gets one-shot positions from the AMap location client, and reports them to decide online or
 * offline status. UI state is exposed as StateFlows. The online status, elapsed time, countdown
 * and reminder minutes come from LocationStateRepository, which reportLocation writes into after a
 * successful report. The init block fetches permissions, restores the scenic name, creates the
 * location client and then mirrors the report countdown into a foreground notification service.
 * Reminder and timeout dialogs fire once per online period; the triggered flags are cleared again
 * by a new report, a status switch, dismissing the dialog or stopping the countdown. openPage maps
 * function keys to navigation routes, and most routes need a selected scenic area.
 */
package com.dalnovik.follow.ui.home.viewmodel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.navigation.NavBackStackEntry

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.gson.Gson
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.dalnovik.follow.R
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.service.OnlineCountdownService
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.cooperationorder.view.canAccess
import com.dalnovik.follow.utils.LogUtils
import com.dalnovik.follow.utils.MMKVUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class HomeViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context,
    // 引入核心状态管理 Repository
    private val locationStateRepository: LocationStateRepository,
    messageUnreadManager: MessageUnreadManager
) : BaseViewModel(navigator, appState) {
    companion object {
        /**
         * Key passed to refrsshScenic when returning from the permission apply page; with this key
         * the role permissions are fetched again as well as the scenic area and store.
         */
        const val KEY_OUT_PERMISSION_APPLY_RETURN = "key_out_permission_apply_return"
    }

    /**
     * Time of the last successful non-offline report, kept in memory only, so the first report
     * after this ViewModel is created is never throttled.
     */
    private var lastLocationReportTime = 0L
    private var lastOnlineStatusSwitchTime = 0L
    private var onlineCountdownShown = false
    /**
     * One 30-second window used by both throttles; reportLocation and switchOnlineStatus each
     * measure it from their own timestamp.
     */
    private val OPERATION_INTERVAL_MS = 30 * 1000L
    private val _currentScenicName = MutableStateFlow("")
    val currentScenicName: StateFlow<String> = _currentScenicName
    val unreadMessageCount = messageUnreadManager.unreadCount
    /**
     * Seeded from the stored role and refreshed after permissions load; loadStoreListIfNeeded and
     * the operating-area route read it.
     */
    private val _currentAppRole = MutableStateFlow(appStore.getUserRoleCode())
    val currentAppRole: StateFlow<AppRoleCode?> = _currentAppRole
    private val _currentStore = MutableStateFlow<StoreItem?>(null)
    val currentStore: StateFlow<StoreItem?> = _currentStore

    private val _showPermissionRequiredDialog = MutableStateFlow(false)
    val showPermissionRequiredDialog: StateFlow<Boolean> = _showPermissionRequiredDialog

    // 景区选择弹窗状态
    private val _showScenicSelectionDialog = MutableStateFlow(false)
    val showScenicSelectionDialog: StateFlow<Boolean> = _showScenicSelectionDialog

    // 引入核心状态流
    val isOnline = locationStateRepository.isOnline
    val elapsedTime = locationStateRepository.elapsedTime
    val nextReportCountdown = locationStateRepository.nextReportCountdown
    val reminderMinutes = locationStateRepository.reminderMinutes

    // 位置相关状态
    private val _locationInfo = MutableStateFlow<String?>(null)
    val locationInfo: StateFlow<String?> = _locationInfo
    private var locationClient: AMapLocationClient? = null
    /**
     * Becomes true when startLocationReport begins and false when locating fails or the report
     * request fails or finishes.
     */
    val _isLocationReporting = MutableStateFlow(false)
    val isLocationReporting: StateFlow<Boolean> = _isLocationReporting

    /**
     * 判断是否取消了"位置上报超时"的弹窗
     */
    var _isCancelLocationTimeoutDialog = MutableStateFlow(false)
    val isCancelLocationTimeoutDialog: StateFlow<Boolean> = _isCancelLocationTimeoutDialog

    /**
     * 位置上报成功弹窗状态
     */
    private val _showLocationReportSuccessDialog = MutableStateFlow(false)
    val showLocationReportSuccessDialog: StateFlow<Boolean> = _showLocationReportSuccessDialog

    /**
     * 上报时间
     */
    private val _reportTime = MutableStateFlow("")
    val reportTime: StateFlow<String> = _reportTime

    /**
     * 在线状态切换确认弹窗状态
     */
    private val _showOnlineStatusDialog = MutableStateFlow(false)
    val showOnlineStatusDialog: StateFlow<Boolean> = _showOnlineStatusDialog

    /**
     * 位置上报超时弹窗状态
     */
    private val _showLocationTimeoutDialog = MutableStateFlow(false)
    val showLocationTimeoutDialog: StateFlow<Boolean> = _showLocationTimeoutDialog

    /**
     * 每次上报后的在线时长（2 小时）
     */
    private val onlineDurationMillis = 2 * 60 * 60 * 1000L

    /**
     * Makes ensureOnlineStateRestored run its restore only once for each ViewModel instance.
     */
    private var hasRestoredOnlineState = false
    /**
     * One-shot guards: once set, the near-expiry event and the timeout dialog are not raised again
     * until a report, a status switch or a stopped countdown clears them.
     */
    private var reminderTriggered = false
    private var timeoutDialogTriggered = false

    /** 到期前 N 分钟 / 到期时的提醒事件 */
    private val _reminderEvent = MutableSharedFlow<ReminderEventType>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    /**
     * With replay 0, a collector that subscribes later does not get past events; the one-slot
     * extra buffer lets tryEmit succeed without suspending when a collector is briefly behind.
     */
    val reminderEvent: SharedFlow<ReminderEventType> = _reminderEvent

    /**
     * Assigned from outside; while null, permission changes do not reload the function list.
     */
    var allFunctionsViewModel: AllFunctionsViewModel? = null

    init {
        getListPermission()
        initCurrentScenicName()
        initLocationClient()
        // 通知栏在线倒计时跟随上报倒计时
        viewModelScope.launch { nextReportCountdown.collect(::showOnlineCountdown) }
    }

    /**
     * 获取权限
     */
    fun getListPermission() {
        // The loading indicator is cleared in onFinally, so it is hidden whether the request
        // succeeds or fails.
        showLoading()
        handleResultWithData(
            repository.getRolePermission().asResult(),
            onSuccessWithData = { rolePermissionList ->
                if (rolePermissionList.isEmpty()) {
                    // An empty permission list clears saved permissions, refreshes the function
                    // grid and opens the permission-required dialog.
                    appStore.savePermission(emptyList())
                    allFunctionsViewModel?.loadFunctions()
                    _showPermissionRequiredDialog.value = true
                } else {
                    // The raw list is stored as JSON under a key scoped to the current account, so
                    // switching accounts does not share cached permissions.
                    MMKVUtils.putString(
                        appStore.accountScopedKey("key_role_permission_list"),
                        Gson().toJson(rolePermissionList),
                    )
                    val appRole = appStore.getUserRoleCode()
                    // Picks the entry matching the stored role; when there is no match and a role
                    // is known, the let block only logs and returns null, so both cases fall back
                    // to the first entry in the list.
                    val chosen =
                        appStore.matchRolePermissionItem(rolePermissionList)
                            ?: appRole?.let { code ->
                                LogUtils.e(
                                    tag = "HomeViewModel",
                                    message = "role-permission 未匹配到角色: ${code.code}",
                                )
                                null
                            }
                            ?: rolePermissionList.first()
                    // A blank role name is not saved, so any previously stored name is kept.
                    if (chosen.role.name.isNotBlank()) {
                        appStore.saveUserRoleName(chosen.role.name)
                    }
                    appStore.saveCurrentRoleScenicList(chosen.scenic)
                    // Only the id, name, pid and uri come from the server; the other
                    // PermissionEntity fields are filled with empty strings and zeros.
                    val mapped = chosen.role.permission.map { item ->
                        PermissionEntity(
                            item.id.toString(),
                            item.name,
                            0,
                            item.pid,
                            item.uri,
                            "",
                            0,
                            ""
                        )
                    }
                    // Refreshed before loadStoreListIfNeeded, which reads _currentAppRole;
                    // reversing the order would decide the store lookup on the old role.
                    _currentAppRole.value = appStore.getUserRoleCode()
                    appStore.savePermission(mapped)
                    allFunctionsViewModel?.loadFunctions()
                    loadStoreListIfNeeded()
                    _showPermissionRequiredDialog.value = false
                }
            },
            onFailure = { _, _ -> },
            onFinally = {
                hideLoading()
            },
        )
    }

    /**
     * Resolves the current store only for store admins who have a numeric scenic id. It prefers
     * the store id saved for that scenic area, then the first store in that area, and saves the
     * result. Other roles and an empty scenic id clear the store. A non-numeric id returns early
     * and leaves the current store unchanged.
     */
    fun loadStoreListIfNeeded() {
        if (_currentAppRole.value != AppRoleCode.STORE_ADMIN) {
            _currentStore.value = null
            return
        }
        val scenicIdStr = appStore.getCurrentScenicId()
        if (scenicIdStr.isEmpty()) {
            _currentStore.value = null
            return
        }
        val scenicId = scenicIdStr.toIntOrNull() ?: return
        handleResultWithData(
            repository.storeAll().asResult(),
            showLoading = false,
            onSuccessWithData = { data ->
                val list = data.list ?: emptyList()
                val savedStoreId = appStore.getCurrentStoreId(scenicIdStr)
                val matchSaved = if (savedStoreId > 0) {
                    // A saved id of 0 or below means nothing was saved, so the lookup by scenic
                    // area runs instead.
                    list.firstOrNull { it.id == savedStoreId }
                } else {
                    null
                }
                val matchByScenic = matchSaved ?: list.firstOrNull { it.scenicId == scenicId }
                _currentStore.value = matchByScenic
                matchByScenic?.let { appStore.saveCurrentStoreId(it.id, scenicIdStr) }
            },
            onFailure = { _, _ ->
                _currentStore.value = null
            },
        )
    }

    /**
     * 初始化当前景区名称（从持久化恢复; 无效时视为未选景区并清空）
     */
    fun initCurrentScenicName() {
        // Both the id and the name must be non-empty. If either is missing, both are cleared so
        // the persisted pair never holds only one of them.
        val scenicId = appStore.getCurrentScenicId()
        val scenicName = appStore.getCurrentScenicName()
        val valid = scenicId.isNotEmpty() && scenicName.isNotEmpty()
        if (valid) {
            _currentScenicName.value = scenicName
        } else {
            _currentScenicName.value = ""
            appStore.saveCurrentScenicId("")
            appStore.saveCurrentScenicName("")
        }
    }

    /**
     * 是否已选择景区
     */
    fun hasSelectedScenic(): Boolean = appStore.getCurrentScenicId().isNotEmpty()

    /**
     * 打开景区选择
     */
    fun toScenicSelection() {
        toPage("scenicselection")
    }

    /**
     * 设置景区选择弹窗显示状态
     */
    fun setShowScenicSelectionDialog(show: Boolean) {
        _showScenicSelectionDialog.value = show
    }

    /**
     * 隐藏景区选择弹窗
     */
    fun hideScenicSelectionDialog() {
        _showScenicSelectionDialog.value = false
    }

    /**
     * 隐藏权限要求弹框
     */
    fun hidePermissionRequiredDialog() {
        _showPermissionRequiredDialog.value = false
    }

    /**
     * 跳转到权限申请页面
     * 先调用接口获取申请信息，然后打开权限申请页面
     */
    fun goToPermissionApply() {
        showLoading()
        handleResultWithData(
            repository.getRoleApplyPending().asResult(),
            onSuccessWithData = { pendingList ->
                hideLoading()
                if (pendingList.isNotEmpty()) {
                    // Only the first pending application is considered: status 1 or 3 opens the
                    // status page with its code, and any other status opens a new application
                    // form.
                    val apply = pendingList.first()
                    if (apply.status != 1 && apply.status != 3) {
                        toPage("permission_apply")
                    } else {
                        // The request failing also falls through to the new application form
                        // below.
                        toPage("permission_apply_status", mapOf("applyCode" to apply.code))
                    }
                } else {
                    toPage("permission_apply")
                }
            },
            onFailure = { _, _ ->
                hideLoading()
                toPage("permission_apply")
            }
        )
    }

    /**
     * 获取高德地图位置信息
     * @param onLocationResult 位置结果回调
     */
    fun getLocationInfo(onLocationResult: (AMapLocation) -> Unit) {
        // 检查位置权限
        if (!hasLocationPermission()) {
            // Returns silently to the caller; onLocationResult is not called when permission is
            // missing, initialization fails or locating fails.
            Toaster.show("需要位置权限")
            return
        }

        // 确保定位客户端已初始化
        if (locationClient == null) {
            initLocationClient()
        }

        // 确保locationClient不为null
        val client = locationClient ?: run {
            Toaster.show("定位服务初始化失败")
            return
        }

        // 设置定位监听
        client.setLocationListener { location ->
            if (location != null) {
                if (location.errorCode == 0) {
                    onLocationResult(location)
                } else {
                    Toaster.show("定位失败: ${location.errorInfo}")
                }
            }
            // The client is configured for a single fix, and it is stopped after every callback,
            // including a null location, which just stops without a toast.
            client.stopLocation()
        }

        // 开始定位
        client.startLocation()
    }


    /**
     * 检查位置上报是否超时
     * 调用位置详情接口，若接口报错则默认弹窗
     */
    fun checkLocationTimeout() {
        // A reminder setting of 0 or below turns the timeout check off and closes the dialog.
        val timeoutMinutes = reminderMinutes.value
        if (timeoutMinutes <= 0) {
            _showLocationTimeoutDialog.value = false
            return
        }
        val userId = appStore.getUserId()
        if (userId.isBlank()) {
            Toaster.show("获取用户ID失败")
            _showLocationTimeoutDialog.value = false
            return
        }
        handleResultWithData(
            repository.getLocationDetail(userId).asResult(),
            onSuccessWithData = { locationDetail ->
                if (locationDetail.expireTime > 0) {
                    // expireTime is multiplied by 1000, so it is treated as seconds. Example:
                    // expireTime 1000 s gives 1,000,000 ms; with 10 reminder minutes (600,000 ms)
                    // the dialog shows once now reaches 400,000 ms.
                    if (System.currentTimeMillis() >= locationDetail.expireTime * 1000 - timeoutMinutes * 60 * 1000L) {
                        _showLocationTimeoutDialog.value = true
                    } else {
                        _showLocationTimeoutDialog.value = false
                    }
                } else {
                    // A missing expiry (0 or below) or a failed request both show the dialog, as
                    // the doc comment says.
                    _showLocationTimeoutDialog.value = true
                }
            },
            onFailure = { _, _ ->
                _showLocationTimeoutDialog.value = true
            }
        )
    }

    /**
     * 从景区选择、权限申请等页面返回首页时重新加载景区/店铺（权限申请返回时还重新加载权限）。
     */
    fun refrsshScenic(
        backStackEntry: NavBackStackEntry?,
        key: String = "key_out_scenic_selection",
    ) {
        // Observes a flag that the returning page writes into this entry's saved state; the
        // observer is bound to the entry's lifecycle.
        if (backStackEntry == null) return
        val returnNow = backStackEntry.savedStateHandle.getLiveData<Boolean>(key)
        returnNow.observe(backStackEntry) { isRetu ->
            if (isRetu) {
                // 权限申请返回时重新拉取角色权限
                if (key == KEY_OUT_PERMISSION_APPLY_RETURN) getListPermission()
                initCurrentScenicName()
                loadStoreListIfNeeded()
                // Resetting the flag to false keeps a later re-delivery of the LiveData value from
                // reloading again.
                backStackEntry.savedStateHandle.set(key, false)
            }
        }
    }

    /**
     * 隐藏位置上报成功弹窗
     */
    fun hideLocationReportSuccessDialog() {
        _showLocationReportSuccessDialog.value = false
    }

    /**
     * 显示在线状态切换确认弹窗
     */
    fun showOnlineStatusSwitchDialog() {
        _showOnlineStatusDialog.value = true
    }

    /**
     * 隐藏在线状态切换确认弹窗
     */
    fun hideOnlineStatusSwitchDialog() {
        _showOnlineStatusDialog.value = false
    }

    /**
     * 启动位置信息上报
     */
    fun startLocationReport(type: Int = 1) {
        // 检查位置权限
        if (!hasLocationPermission()) {
            Toaster.show("需要位置权限才能上报位置")
            return
        }
        // 确保定位客户端已初始化
        if (locationClient == null) {
            initLocationClient()
        }
        // 确保locationClient不为null
        val client = locationClient ?: run {
            Toaster.show("定位服务初始化失败")
            return
        }
        // Cleared here on locating failures; after a fix, reportLocation's onFailure or onFinally
        // clears it.
        _isLocationReporting.value = true
        // 设置定位监听
        client.setLocationListener { location ->
            if (location != null) {
                if (location.errorCode == 0) {
                    // The displayed text is address, newline, then coordinates; a successful
                    // non-offline report overwrites it with the address alone.
                    updateLocationInfo("${location.address}\n${location.latitude},${location.longitude}")
                    // 上报位置信息
                    reportLocation(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        address = location.address,
                        type = type
                    )
                } else {
                    Toaster.show("定位失败: ${location.errorInfo}")
                    _isLocationReporting.value = false
                }
            } else {
                Toaster.show("定位失败: 未获取到位置信息")
                _isLocationReporting.value = false
            }
            // 停止定位
            client.stopLocation()
        }
        // 启动定位
        client.startLocation()
    }

    /**
     * 上报位置信息到后台
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 地址描述
     */
    fun reportLocation(
        latitude: Double,
        longitude: Double,
        address: String?,
        type: Int = 1
    ) {    // 检查操作频率
        // Type 3 is the offline report sent by switchOnlineStatus; it skips this throttle and the
        // success bookkeeping below. Example: last report at t and now t + 12 s gives (30,000 −
        // 12,000) / 1000 = 18 seconds to wait.
        if (type != 3) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastLocationReportTime < OPERATION_INTERVAL_MS) {
                val remainingSeconds = (OPERATION_INTERVAL_MS - (currentTime - lastLocationReportTime)) / 1000
                Toaster.show("操作过于频繁，请${remainingSeconds.toInt()}秒后再试")
                return
            }
        }
        // 获取当前景区ID
        val scenicId = appStore.getCurrentScenicId()
        if (scenicId.isEmpty()) {
            Toaster.show("请先选择景区")
            return
        }

        // 获取用户ID
        val userId = appStore.getUserId()
        if (userId.isBlank()) {
            Toaster.show("获取用户ID失败")
            _showLocationTimeoutDialog.value = false
            return
        }
        // Loading is hidden in onFinally, which also clears _isLocationReporting.
        showLoading()

        handleResultWithData(
            repository.reportLocation(
                staffId = userId,
                latitude = latitude,
                longitude = longitude,
                address = address ?: "",
                type = type,
                scenicId = scenicId
            ).asResult(),
            onSuccessWithData = { result ->
                hideLocationTimeoutDialog()
                if (type != 3) {
                    val current = System.currentTimeMillis()
                    // Throttle time, shown report time, location text and success dialog are only
                    // updated for non-offline reports.
                    lastLocationReportTime = current
                    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    _reportTime.value = timeFormat.format(Date())
                    _locationInfo.value = address ?: "$latitude, $longitude"
                    _showLocationReportSuccessDialog.value = true
                    // A new report opens a fresh online period, so both one-shot reminder guards
                    // are cleared.
                    reminderTriggered = false
                    timeoutDialogTriggered = false
                    // 位置上报成功，更新上报时间
                    locationStateRepository.lastReportTimestamp = current
                    // Persisted under an account-scoped key with the same timestamp as the
                    // repository, so the countdown can be restored later.
                    MMKVUtils.getDefaultMMKV().encode(appStore.accountScopedKey("key_last_location_report_time"), current)
                    // 上报成功后自动切换空闲状态为在线
                    locationStateRepository.updateOnlineStatus(true)
                    // 重置计时并重新开始倒计时
                    locationStateRepository._elapsedTime.value = 0L
                    // 7,200,000 ms / 1000 = 7200 seconds, the same 2 hours as
                    // onlineDurationMillis, in the seconds unit the countdown uses.
                    locationStateRepository._nextReportCountdown.value = 7200000L / 1000
                    locationStateRepository.startCountdown(current)
                    Toaster.show("位置上报成功")
                }
            },
            onFinally = {
                hideLoading()
                _isLocationReporting.value = false
            },
            onFailure = { _, e ->
                Toaster.show("位置上报失败$e")
                _isLocationReporting.value = false
            },
        )
    }

    /**
     * 判断是否有位置权限
     */
    fun hasLocationPermission(): Boolean=
         (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)


    /**
     * 切换在线/离线状态，并上报一次位置
     */
    fun switchOnlineStatus() {
        // Shares the 30-second window with reportLocation but keeps its own timestamp. Every exit
        // path closes the confirmation dialog.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastOnlineStatusSwitchTime < OPERATION_INTERVAL_MS) {
            val remainingSeconds =
                (OPERATION_INTERVAL_MS - (currentTime - lastOnlineStatusSwitchTime)) / 1000
            Toaster.show("操作过于频繁，请${remainingSeconds.toInt()}秒后再试")
            _showOnlineStatusDialog.value = false
            return
        }
        if (appStore.getCurrentScenicId().isEmpty()) {
            Toaster.show("请先选择景区")
            _showOnlineStatusDialog.value = false
            return
        }
        // Going online needs location permission and sets the online state before reporting; going
        // offline needs no permission and sends a type 3 report, which is not throttled.
        if (!isOnline.value) {
            if (!hasLocationPermission()) {
                Toaster.show("需要位置权限才能上线")
                _showOnlineStatusDialog.value = false
                return
            }
            locationStateRepository.updateOnlineStatus(true)
            reminderTriggered = false
            timeoutDialogTriggered = false
            lastOnlineStatusSwitchTime = currentTime
            Toaster.show("已切换到在线状态，正在上报位置")
            // The default type 1 report is throttled separately, so it can still be refused within
            // 30 s of the previous report even though the switch itself succeeded.
            startLocationReport()
        } else {
            locationStateRepository.updateOnlineStatus(false)
            lastOnlineStatusSwitchTime = currentTime
            Toaster.show("已切换到离线状态")
            startLocationReport(3)
        }
        _showOnlineStatusDialog.value = false
    }

    // 在线倒计时服务：在线且倒计时未到时启动并每秒更新，下线或归零时停止
    private fun showOnlineCountdown(remainingSeconds: Long) {
        // The first positive value while online sends ACTION_START as a foreground service; later
        // values send ACTION_UPDATE with startService. EXTRA_REMAINING is in milliseconds, so 90 s
        // is sent as 90,000. Going offline or reaching zero stops the service once, and
        // onlineCountdownShown resets so the next online period starts it again.
        val applicationContext = context.applicationContext
        if (isOnline.value && remainingSeconds > 0) {
            val intent = Intent(applicationContext, OnlineCountdownService::class.java)
                .setAction(if (onlineCountdownShown) OnlineCountdownService.ACTION_UPDATE else OnlineCountdownService.ACTION_START)
                .putExtra(OnlineCountdownService.EXTRA_REMAINING, remainingSeconds * 1000)
            // An update goes to the service that is already in the foreground.
            if (onlineCountdownShown) applicationContext.startService(intent) else ContextCompat.startForegroundService(applicationContext, intent)
            onlineCountdownShown = true
        } else if (onlineCountdownShown) {
            onlineCountdownShown = false
            stopOnlineCountdown()
        }
    }

    // 停止在线倒计时服务
    private fun stopOnlineCountdown() {
        // Stopping the countdown ends the online period, so the one-shot reminder guards are
        // cleared for the next one.
        reminderTriggered = false
        timeoutDialogTriggered = false
        val applicationContext = context.applicationContext
        applicationContext.stopService(Intent(applicationContext, OnlineCountdownService::class.java))
    }

    // 更新位置信息(地址描述)
    fun updateLocationInfo(address: String?) {
        _locationInfo.value = address
    }

    // 更新超时提醒时间
    fun updateReminderMinutes(minutes: Int) {
        // Written to the repository's flow and persisted per account, so the new value applies now
        // and after restart.
        locationStateRepository._reminderMinutes.value = minutes
        MMKVUtils.getDefaultMMKV().encode(appStore.accountScopedKey("key_location_reminder_minutes"), minutes)
        // 时间变更后按剩余在线时长补判一次提醒
        val lastReportTimestamp = locationStateRepository.lastReportTimestamp
        if (lastReportTimestamp != null) {
            // Example: last report 100 minutes ago leaves 120 − 100 = 20 minutes; changing the
            // setting to 30 minutes fires the reminder at once, while changing it to 10 minutes
            // does not.
            val remainingMillis = onlineDurationMillis - (System.currentTimeMillis() - lastReportTimestamp)
            if (remainingMillis > 0) {
                maybeTriggerReminder(remainingMillis)
            }
        }
    }

    /**
     * Both conditions are the same, but each one has its own guard, so the near-expiry event and
     * the timeout dialog each fire at most once until their guards are cleared.
     */
    private fun maybeTriggerReminder(remainingMillis: Long) {
        val reminderMillis = reminderMinutes.value * 60 * 1000L
        if (reminderMillis > 0 && !reminderTriggered && remainingMillis <= reminderMillis) {
            reminderTriggered = true
            _reminderEvent.tryEmit(ReminderEventType.NEAR_EXPIRY)
        }

        if (reminderMillis > 0 && !timeoutDialogTriggered && remainingMillis <= reminderMillis) {
            timeoutDialogTriggered = true
            _showLocationTimeoutDialog.value = true
        }
    }

    /**
     * Rebuilds reminder state when the screen returns, using the repository's last report time.
     * Past 2 hours it only emits EXPIRED. Inside the reminder window it emits NEAR_EXPIRY and
     * opens the dialog. Example: reported 1 h 55 min ago with a 10-minute reminder leaves 5
     * minutes, so both fire.
     */
    private fun restoreOnlineCountdownState() {
        if (!isOnline.value) return
        val lastReportTimestamp = locationStateRepository.lastReportTimestamp ?: return
        val elapsedMillis = System.currentTimeMillis() - lastReportTimestamp
        val remainingMillis = onlineDurationMillis - elapsedMillis
        if (elapsedMillis >= onlineDurationMillis) {
            _reminderEvent.tryEmit(ReminderEventType.EXPIRED)
            return
        }

        val reminderMillis = reminderMinutes.value * 60 * 1000L
        if (reminderMillis > 0 && remainingMillis <= reminderMillis) {
            _reminderEvent.tryEmit(ReminderEventType.NEAR_EXPIRY)
        }
        // Unlike maybeTriggerReminder, this sets timeoutDialogTriggered directly from the current
        // remaining time, so it clears the guard when outside the window.
        if (reminderMinutes.value > 0) {
            val remaining = onlineDurationMillis - elapsedMillis
            if (remaining <= reminderMinutes.value * 60 * 1000L) {
                timeoutDialogTriggered = true
                _showLocationTimeoutDialog.value = true
            } else {
                timeoutDialogTriggered = false
            }
        } else {
            timeoutDialogTriggered = false
        }
    }

    fun ensureOnlineStateRestored() {
        if (hasRestoredOnlineState) return
        hasRestoredOnlineState = true
        restoreOnlineCountdownState()
    }

    override fun onCleared() {
        super.onCleared()
        // Destroys the AMap client so it does not outlive the ViewModel.
        destroyLocationClient()
    }

    /**
     * 初始化高德地图定位客户端
     */
    private fun initLocationClient() {
        // The privacy show and agree calls are made before constructing the client. If
        // construction throws, the error is logged and locationClient stays null, which the
        // callers check.
        try {
            // 初始化隐私合规
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)

            val client = AMapLocationClient(context)
            client.setLocationOption(getLocationOption())
            locationClient = client
        } catch (e: Exception) {
            LogUtils.e(tag = "HomeViewModel", message = "高德地图初始化失败: ${e.message}")
        }
    }

    /**
     * 获取定位配置选项
     */
    private fun getLocationOption(): AMapLocationClientOption {
        // Single-fix, high-accuracy mode with address lookup and a 30,000 ms network timeout; the
        // listeners above rely on receiving one callback per start.
        return AMapLocationClientOption().apply {
            // 设置定位模式为高精度模式
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // 设置是否单次定位
            setOnceLocation(true)
            // 设置是否返回地址信息
            setNeedAddress(true)
            // 设置是否优先使用 GPS
            setGpsFirst(false)
            // 设置网络请求超时时间
            httpTimeOut = 30000

        }
    }

    /**
     * 销毁定位客户端
     */
    fun destroyLocationClient() {
        locationClient?.onDestroy()
        locationClient = null
    }

    /**
     * 隐藏位置上报超时弹窗
     */
    fun hideLocationTimeoutDialog() {
        // Dismissing marks the dialog as cancelled, clears its guard and sets the user offline. A
        // successful report also calls this, before putting the user back online.
        _showLocationTimeoutDialog.value = false
        _isCancelLocationTimeoutDialog.value = true
        timeoutDialogTriggered = false
        // 取消超时后，将在线状态设置为离线
        locationStateRepository.updateOnlineStatus(false)
    }

    /**
     * 在提醒时间范围内补判超时弹窗
     */
    fun triggerLocationTimeoutCheck() {
        val minutes = reminderMinutes.value
        // Reads the repository countdown in seconds. Example: 300 s left with a 10-minute setting
        // gives 300,000 ms ≤ 600,000 ms, so the dialog opens; it is skipped if it is already open
        // or was already triggered.
        if (minutes > 0 && !_showLocationTimeoutDialog.value && !timeoutDialogTriggered) {
            val remainingMillis = nextReportCountdown.value * 1000L
            if (remainingMillis > 0 && remainingMillis <= minutes * 60 * 1000L) {
                timeoutDialogTriggered = true
                _showLocationTimeoutDialog.value = true
            }
        }
    }

    fun openPage(pos: String) {
        // This key is handled before the scenic check, so it works without a selected scenic area;
        // every other key needs one.
        if (pos == "pilot_controller") {
            openPilotController()
            return
        }

        if (_currentScenicName.value.isEmpty()) {
            Toaster.show("请先选择景区!")
            return
        }

        // A key with no matching branch does nothing.
        when (pos) {
            "task_management" -> toPage("task/task_list")
            "photographer_orders" -> toPage("order/order_list")
            "cooperation_order" -> {
                // 未开通合作订单
                if (!appStore.canAccess()) {
                    // Returning here skips navigation for accounts that canAccess rejects.
                    Toaster.show("暂无合作订单权限")
                    return
                }
                toPage("cooperation_order/list")
            }
            "sample_management" -> toPage("sample/sample_list")
            "verification_order" -> toPage("writeOff/writeOff_list")
            "/scenic-queue" -> toPage("scenic_queue")
            "travel_album" -> toPage("task/task_new_entry")
            "sceniclibrary" -> toPage("sceniclibrary")
            "registration_invitation" -> toPage("photographer_invite")
            "report_photographer" -> toPage("wild_report/home")
            "checkin_points" -> toPage("punch_point/punch_point_list")
            "location_report" -> toPage("location_report")
            "pm_manager" -> toPage("project/project_manager_list")
            "live_stream_management" -> toPage("alive/alive_manage")
            "live_album" -> toPage("alive/alive_album")
            "asset_management" -> toPage("material/material_list")
            "pilot_cert" -> toPage("pilot_cert")
            "promotion_page" ->toPage("scenic_promotion")
            "wallet" -> toPage("wallet")
            "more_functions" -> toPage("all_functions")
            "pm" -> toPage("project/project_list")
            "basic_info" -> toPage("info/user_info")
            "space_settings" -> toPage("profile/profile_info")
            "cloud_management" -> toPage("cloud_storage/cloud_storage_list")
            "message_center" -> toPage("msg/msg_list")
            "system_settings" -> toPage("setting")

            "/training",
            "training" -> {
                // Training opens only for the store_user account type; other types get a toast
                // instead.
                if (appStore.getAccountType() == "store_user") {
                    toPage("training_center")
                } else {
                    Toaster.show("请切换到店铺账号后进入培训中心")
                }
            }

            "photographer_stats" -> toPage("statistics")

            "schedule_management" -> toPage("schedule")

            "task_management_editor" -> toPage("task/task_management_editor")

            "drone_dock" -> toPage("drone_dock")

            "operating-area" -> {
                when (_currentAppRole.value) {
                    AppRoleCode.STORE_ADMIN -> {
                        // A store id of 0 or below counts as no store. The unused id is sent as -1
                        // in both modes.
                        val store = _currentStore.value?.takeIf { it.id > 0 }
                        if (store != null) {
                            toPage(
                                "location/operating_area",
                                mapOf(
                                    "mode" to "store",
                                    "store_id" to store.id,
                                    "scenic_id" to -1,
                                ),
                            )
                        } else {
                            Toaster.show("请先选择店铺")
                        }
                    }

                    AppRoleCode.ENTERPRISE_ADMIN -> {
                        val scenicId = appStore.getCurrentScenicId().toIntOrNull()
                        if (scenicId != null && scenicId > 0) {
                            toPage(
                                "location/operating_area",
                                mapOf(
                                    "mode" to "scenic",
                                    "store_id" to -1,
                                    "scenic_id" to scenicId,
                                ),
                            )
                        } else {
                            Toaster.show("请先选择景区")
                        }
                    }

                    else -> Toaster.show("当前账号暂不支持运营区域")
                }
            }
        }
    }

    fun goPaymentCollection() {
        toPage("payment/payment_collection_detail")
    }

    /** 飞控：未集成，短时提示 */
    private fun openPilotController() {
        val text = context.getString(R.string.fly_control_not_bundled)
        val params = ToastParams()
        params.text = text
        params.duration = 0
        Toaster.show(params)
    }

    fun toAddTask() {
        toPage("task/task_add")
    }

    fun toTravelAlbumEntry() {
        toPage("task/task_new_entry")
    }

}
