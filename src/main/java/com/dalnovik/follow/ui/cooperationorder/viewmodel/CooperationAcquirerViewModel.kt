/*
 * Holds the state for a screen that lists cooperating acquirers and edits each one's remark name
 * and commission rate. The list loads on creation and on pull-to-refresh, and each save either
 * patches the matching entry in place or reloads the list. The remark dialog and the commission
 * dialog each keep an "editing" entity and drafts, and dismissing a dialog clears them. The
 * commission save needs an SMS code, whose request is throttled by a 60-second countdown. Scan
 * results come back through the back stack's saved state and route to a bind page.
 */
package com.dalnovik.follow.ui.cooperationorder.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.entity.CooperativeSalerListResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.SaleUserQrParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CooperationAcquirerViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /**
     * Sent as a string. No page number is passed from here, and each load replaces the whole list.
     */
    private val pageSize = "20"

    private val _acquirers = MutableStateFlow<List<CooperativeSalerEntity>>(emptyList())
    val acquirers: StateFlow<List<CooperativeSalerEntity>> = _acquirers.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _remarkEditingAcquirer = MutableStateFlow<CooperativeSalerEntity?>(null)
    val remarkEditingAcquirer: StateFlow<CooperativeSalerEntity?> = _remarkEditingAcquirer.asStateFlow()

    private val _remarkDraft = MutableStateFlow("")
    val remarkDraft: StateFlow<String> = _remarkDraft.asStateFlow()

    private val _commissionEditingAcquirer = MutableStateFlow<CooperativeSalerEntity?>(null)
    val commissionEditingAcquirer: StateFlow<CooperativeSalerEntity?> = _commissionEditingAcquirer.asStateFlow()

    private val _commissionRateDraft = MutableStateFlow("")
    val commissionRateDraft: StateFlow<String> = _commissionRateDraft.asStateFlow()

    private val _commissionSmsCodeDraft = MutableStateFlow("")
    val commissionSmsCodeDraft: StateFlow<String> = _commissionSmsCodeDraft.asStateFlow()

    private val _commissionSmsCountdown = MutableStateFlow(0)
    val commissionSmsCountdown: StateFlow<Int> = _commissionSmsCountdown.asStateFlow()

    /**
     * Kept so that a new countdown, an edit start, a dismiss or onCleared can cancel the running
     * one.
     */
    private var commissionSmsTimerJob: Job? = null

    init {
        loadAcquirers(isInitial = true)
    }

    fun observeScanCodeResult(
        backStackEntry: NavBackStackEntry?,
        key: String = "key_out_scan_code_result",
    ) {
        // With no back stack entry there is nothing to observe, so scan results are ignored.
        if (backStackEntry == null) return
        backStackEntry.savedStateHandle
            .getLiveData<String>(key)
            .observe(backStackEntry) { result ->
                if (result.isNotEmpty()) {
                    processScanResult(result)
                    // Clearing the key after handling stops the same scan from being processed
                    // again when the LiveData re-delivers its last value.
                    backStackEntry.savedStateHandle[key] = ""
                }
            }
    }

    private fun loadAcquirers(isInitial: Boolean) {
        val scenicId = appStore.getCurrentScenicId()
        // A non-positive store id becomes null rather than being sent as "0" or a negative number.
        val storeId = appStore.getCurrentStoreId(scenicId)
            .takeIf { it > 0 }
            ?.toString()
        if (isInitial) {
            // Only the first load shows the blocking loader; refreshes rely on isRefreshing
            // instead.
            showLoading()
        }
        handleResultWithData(
            result = repository.cooperativeSalers(storeId = storeId, pageSize = pageSize).asResult(),
            onSuccess = { data: CooperativeSalerListResponse ->
                _acquirers.value = data.list
            },
            onLoadFinished = {
                if (isInitial) {
                    // Both paths reset isRefreshing, so the refresh indicator stops whether the
                    // load succeeds or fails.
                    hideLoading()
                }
                _isRefreshing.value = false
            },
        )
    }

    override fun onCleared() {
        // Cancels any countdown and zeroes it before the scope goes away.
        stopCommissionSmsTimer()
        super.onCleared()
    }

    fun refresh() {
        _isRefreshing.value = true
        loadAcquirers(isInitial = false)
    }

    fun startScanBind() {
        toPage("camera/camera_scan")
    }

    fun startEditRemark(acquirer: CooperativeSalerEntity) {
        _remarkEditingAcquirer.value = acquirer
        _remarkDraft.value = acquirer.photogRemarkName
    }

    fun startEditCommissionRate(acquirer: CooperativeSalerEntity) {
        // Resets the countdown so a new acquirer does not inherit the previous one's wait. The SMS
        // draft is cleared for the same reason.
        stopCommissionSmsTimer()
        _commissionEditingAcquirer.value = acquirer
        _commissionRateDraft.value = acquirer.commissionRate.toString()
        _commissionSmsCodeDraft.value = ""
    }

    fun updateRemarkDraft(text: String) {
        // Caps the remark at 10 characters as typed, which matches the limit checked in
        // saveRemark.
        _remarkDraft.value = text.take(10)
    }

    fun updateCommissionRateDraft(text: String) {
        // Keeps digits only, up to three. For example, "1a05%" becomes "105", which passes here
        // but fails the 0..100 check in saveCommissionRate.
        _commissionRateDraft.value = text.filter(Char::isDigit).take(3)
    }

    fun updateCommissionSmsCodeDraft(text: String) {
        _commissionSmsCodeDraft.value = text.filter(Char::isDigit).take(6)
    }

    fun requestCommissionSmsCode() {
        val acquirer = _commissionEditingAcquirer.value ?: return
        // Any value above 0 means a code was sent within the last 60 seconds.
        if (_commissionSmsCountdown.value > 0) {
            Toaster.show("请在倒计时结束后重新获取")
            return
        }
        // Prefers salerPhone and falls back to displayPhone when salerPhone is blank.
        val phone = acquirer.salerPhone.ifBlank { acquirer.displayPhone }.trim()
        if (phone.isBlank()) {
            Toaster.show("获客员手机号为空")
            return
        }
        showLoading()
        handleResultWithData(
            result = repository.saleUserCommissionRateSendSmsCode(phone).asResult(),
            onSuccess = {
                startCommissionSmsTimer()
                Toaster.show("验证码已发送")
            },
            onLoadFinished = { hideLoading() },
        )
    }

    fun saveCommissionRate() {
        val acquirer = _commissionEditingAcquirer.value ?: return
        val saleUserId = acquirer.saleUserId
        // A non-positive id cannot be sent, so the save is dropped without a message.
        if (saleUserId <= 0) return
        val commissionRate = _commissionRateDraft.value.trim().toIntOrNull()
        if (commissionRate == null) {
            Toaster.show("请输入分成比例")
            return
        }
        // The range is inclusive, so both 0 and 100 are accepted.
        if (commissionRate !in 0..100) {
            Toaster.show("分成比例需在0到100之间")
            return
        }
        val smsCode = _commissionSmsCodeDraft.value.trim()
        if (smsCode.isBlank()) {
            Toaster.show("请输入验证码")
            return
        }
        showLoading()
        handleResultWithData(
            result = repository.saleUserUpdateCommissionRate(
                saleUserId = saleUserId,
                commissionRate = commissionRate,
                smsCode = smsCode,
            ).asResult(),
            onSuccess = { updated: CooperativeSalerEntity ->
                dismissCommissionRateDialog()
                if (updated.saleUserId > 0) {
                    // Swaps in the server's entity by id, so only that row changes and the order
                    // is kept.
                    _acquirers.value = _acquirers.value.map { item ->
                        if (item.saleUserId == updated.saleUserId) updated else item
                    }
                } else {
                    // Without a usable id in the response, the row cannot be matched, so the whole
                    // list is reloaded.
                    loadAcquirers(isInitial = false)
                }
                Toaster.show("分成比例已修改")
            },
            onLoadFinished = { hideLoading() },
        )
    }

    fun dismissCommissionRateDialog() {
        _commissionEditingAcquirer.value = null
        _commissionRateDraft.value = ""
        _commissionSmsCodeDraft.value = ""
        // Stopping the timer here means reopening the dialog allows an immediate new code request.
        stopCommissionSmsTimer()
    }

    fun dismissRemarkDialog() {
        _remarkEditingAcquirer.value = null
        _remarkDraft.value = ""
    }

    fun saveRemark() {
        val acquirer = _remarkEditingAcquirer.value ?: return
        val saleUserId = acquirer.saleUserId
        if (saleUserId <= 0) return
        // The trimmed value is captured before dismissRemarkDialog clears the draft, and the
        // request and the local patch both use it.
        val remark = _remarkDraft.value.trim()
        val error = when {
            _remarkDraft.value.trim().length > 10 -> "备注名不能超过10个字符"
            else -> null
        }
        if (error != null) {
            Toaster.show(error)
            return
        }
        // Unlike the commission dialog, this one closes before the request, so a failed save
        // leaves it closed.
        dismissRemarkDialog()
        showLoading()
        handleResultWithData(
            result = repository.saleUserUpdateRemark(
                saleUserId = saleUserId,
                photogRemarkName = remark,
            ).asResult(),
            onSuccess = {
                _acquirers.value = _acquirers.value.map { item ->
                    if (item.saleUserId == saleUserId) item.copy(photogRemarkName = remark) else item
                }
                Toaster.show("备注已保存")
            },
            onLoadFinished = { hideLoading() },
        )
    }

    private fun processScanResult(scanResult: String) {
        val saleUserId = SaleUserQrParser.parseSaleUserId(scanResult)
        // Both a null parse result and a non-positive id fall through to the error toast.
        if (saleUserId != null && saleUserId > 0) {
            toPage(
                "cooperation_order/bind_acquirer/{saleUserId}?source={source}"
                    .replace("{saleUserId}", saleUserId.toString())
                    .replace("{source}", "")
            )
        } else {
            Toaster.show("请扫描正确的获客员二维码")
        }
    }

    private fun startCommissionSmsTimer() {
        // Cancelling first prevents two loops from writing the countdown at the same time.
        commissionSmsTimerJob?.cancel()
        // Count down once per second from 60, then reset to 0.
        commissionSmsTimerJob = viewModelScope.launch {
            // Each value from 60 down to 1 is shown for one second. The count then reaches 0, so
            // the next request is allowed about 60 seconds after the send.
            for (countdown in 60 downTo 1) {
                _commissionSmsCountdown.value = countdown
                delay(1000)
            }
            _commissionSmsCountdown.value = 0
        }
    }

    private fun stopCommissionSmsTimer() {
        commissionSmsTimerJob?.cancel()
        commissionSmsTimerJob = null
        // Zeroing the count unblocks requestCommissionSmsCode immediately, since cancelling alone
        // would leave the last value in place.
        _commissionSmsCountdown.value = 0
    }
}
