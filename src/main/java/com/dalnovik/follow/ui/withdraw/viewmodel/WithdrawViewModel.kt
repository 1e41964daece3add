/*
 * Drives a withdrawal screen: it loads withdrawal info when created and keeps that info in one
 * StateFlow the UI observes, together with the typed amount, the verification code, the SMS
 * countdown and the loading flags. Each repository call runs on the IO dispatcher and reports back
 * through handleResultWithData callbacks. Submission depends on the loaded info, because the
 * amount is checked against its minimum and withdrawable values. A successful SMS request starts a
 * one-second countdown held in a single job.
 */
package com.dalnovik.follow.ui.withdraw.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.WithdrawInfoResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 提现申请 ViewModel
 */
class WithdrawViewModel(
    private val repository: NetWorkRepository,
    navigator: AppNavigator,
    appState: AppState
) : BaseViewModel(navigator, appState) {

    private val _uiState = MutableStateFlow(WithdrawUiState())
    val uiState: StateFlow<WithdrawUiState> = _uiState

    /**
     * Must stay below _uiState, because initializers and init blocks run in declaration order and
     * loadWithdrawInfo writes to _uiState.
     */
    init {
        loadWithdrawInfo()
    }

    private var countdownJob: Job? = null

    /**
     * 加载提现信息
     */
    fun loadWithdrawInfo() {
        _uiState.update { it.copy(isLoading = true) }

        showLoading()

        // On error the message is toasted and the screen closes, since submitWithdraw does nothing
        // while withdrawInfo is null; onFinally hides the loading indicator.
        repository.withdrawInfo()
            .asResult()
            .flowOn(Dispatchers.IO)
            .handleResultWithData(
                onSuccess = { response: WithdrawInfoResponse ->
                    _uiState.update {
                        it.copy(
                            withdrawInfo = response,
                            isLoading = false
                        )
                    }
                },
                onFinally = {
                    hideLoading()
                },
                onError = { _, e ->
                    _uiState.update { it.copy(isLoading = false) }
                    Toaster.show("获取提现信息失败：$e")
                    navigateBack()
                }
            )
    }

    /**
     * 发送验证码
     */
    fun requestVerificationCode() {
        repository.withdrawSendSms()
            .asResult()
            .flowOn(Dispatchers.IO)
            .handleResultWithData(onSuccess = {
                Toaster.show("验证码发送成功")
                startCountdown()
            }, onError = { _, e ->
                Toaster.show("验证码发送失败：$e")
            })
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // Cancelling first stops a second request from leaving two loops writing countdown at the
        // same time.
        countdownJob?.cancel()
        _uiState.update { it.copy(countdown = 60) }

        countdownJob = viewModelScope.launch {
            // The UI shows 60 at once, then 59 after one second, and so on down to 0 after sixty
            // seconds.
            for (i in 59 downTo 0) {
                delay(1000)
                _uiState.update { it.copy(countdown = i) }
            }
        }
    }

    /**
     * Only digits and dots are kept, so "1,2a.5" becomes "12.5"; several dots can remain, as in
     * "1.2.3", which the parse in submitWithdraw then rejects.
     */
    fun updateAmount(amount: String) {
        // 只允许输入数字和小数点
        val filtered = amount.filter { it.isDigit() || it == '.' }
        _uiState.update { it.copy(amount = filtered) }
    }

    fun updateVerificationCode(code: String) {
        _uiState.update { it.copy(verificationCode = code) }
    }

    /**
     * Copies the server's withdrawable string as it is, without the filter in updateAmount; before
     * the info loads it does nothing.
     */
    fun withdrawAll() {
        _uiState.value.withdrawInfo?.let { info ->
            _uiState.update { it.copy(amount = info.amountWithdrawable) }
        }
    }

    fun submitWithdraw() {
        val state = _uiState.value
        val info = state.withdrawInfo ?: return

        if (state.amount.isBlank()) {
            Toaster.show("请输入提现金额")
            return
        }

        val amountValue = state.amount.toBigDecimalOrNull()
        if (amountValue == null) {
            Toaster.show("请输入有效的金额")
            return
        }

        // If either server value fails to parse, submission stops without a message.
        val availableAmount = info.amountWithdrawable.toBigDecimalOrNull() ?: return
        val minAmount = info.minWithdrawAmount.toBigDecimalOrNull() ?: return

        // Catches inputs like "0.00", which parse but have signum 0.
        if (amountValue.signum() <= 0) {
            Toaster.show("请输入有效的金额")
            return
        }

        // BigDecimal comparison ignores scale here, so "10.0" passes a minimum of "10".
        if (amountValue < minAmount) {
            Toaster.show("金额不能小于最低提现金额")
            return
        }

        if (amountValue > availableAmount) {
            Toaster.show("金额不能大于可提现金额")
            return
        }

        if (state.verificationCode.isBlank()) {
            Toaster.show("请输入验证码")
            return
        }

        _uiState.update { it.copy(isSubmitting = true) }
        showLoading()

        // Sends the typed string, not the parsed value; on success the refresh flag goes to the
        // previous screen, and errors only reset the submitting state.
        repository.withdrawApply(state.amount, state.verificationCode)
            .asResult()
            .flowOn(Dispatchers.IO)
            .handleResultWithData(
                onSuccess = { _ ->
                    hideLoading()
                    Toaster.show("已提交申请")
                    _uiState.update { it.copy(isSubmitting = false) }
                    // 提现成功后返回上一页
                    navigateBack(mapOf("refresh" to true))
                },
                onError = { _, _ ->
                    hideLoading()
                    _uiState.update { it.copy(isSubmitting = false) }
                },
            )
    }
}
