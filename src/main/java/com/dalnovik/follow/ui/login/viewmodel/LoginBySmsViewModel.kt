/*
 * Drives the SMS login screen: the UI pushes phone, code and privacy-checkbox edits into state
 * flows, and this class turns button taps into network calls. Requesting a code sends an SMS and
 * starts a 60-second countdown that blocks resending. Login calls v9Login and stores the temporary
 * token and account list in accountSelectionStore before choosing a path. A single account is
 * either selected right away or held for a deregistration confirmation, and anything else goes to
 * the account switch page. The stored payload is read back when the user confirms, and it is
 * cleared when login finishes or the user cancels.
 */
package com.dalnovik.follow.ui.login.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.response.V9AuthResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionPayload
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.data.toAccountSwitchAccounts
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationLoginSource
import com.dalnovik.follow.utils.VersionUpdateManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class LoginBySmsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val accountSelectionStore: AccountSelectionStore,
    private val deregistrationCoordinator: DeregistrationCoordinator,
    private val versionUpdateManager: VersionUpdateManager,
) : BaseViewModel(navigator, appState) {
    private val _phone = MutableStateFlow("")
    val phone: StateFlow<String> = _phone
    private val _code = MutableStateFlow("")
    val code: StateFlow<String> = _code
    private val _isPrivacyChecked = MutableStateFlow(false)
    val isPrivacyChecked: StateFlow<Boolean> = _isPrivacyChecked
    /**
     * A non-null value means a confirmation is waiting for the user. It is set only in
     * handleV9LoginResult and cleared by confirmDeregistrationLogin or cancelDeregistrationLogin.
     */
    private val _pendingDeregistrationConfirmation = MutableStateFlow<AccountSwitchAccount?>(null)
    val pendingDeregistrationConfirmation: StateFlow<AccountSwitchAccount?> = _pendingDeregistrationConfirmation

    // 倒计时状态
    private val _countdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = _countdown
    /**
     * The job is kept so that starting a new countdown cancels the old ticker instead of running
     * two at once.
     */
    private var countdownJob: Job? = null

    // 将多个状态组合并映射为一个布尔值
    val isLoginEnabled: Flow<Boolean> = combine(
        phone, code
    ) { phone, code ->
        phone.isNotEmpty() && code.isNotEmpty()
    }

    /**
     * 处理 V9 登录返回：
     * - 单账号商家：校验注销态，然后走 v9SetUser 选中。
     * - 多账号或未选中身份：将临时 token 与账号列表交给账号切换页继续选择。
     */
    private fun handleV9LoginResult(result: V9AuthResponse) {
        val accounts = result.toAccountSwitchAccounts()
        // The payload is stored before branching because confirmDeregistrationLogin and the
        // account switch page read the temporary token from it.
        accountSelectionStore._loginPayload.value = AccountSelectionPayload(result.token, accounts)
        // The direct path needs exactly one account with a positive businessUserId. An empty list,
        // several accounts, or an id of 0 or less all fall through to the account switch page.
        if (accounts.size == 1 && accounts.first().businessUserId > 0) {
            if (accounts.first().isStoreUser && accounts.first().status == 2) {
                // Loading is hidden because the flow now waits for the user's choice;
                // confirmDeregistrationLogin shows it again.
                hideLoading()
                _pendingDeregistrationConfirmation.value = accounts.first()
            } else {
                // Loading stays visible here and is hidden by onComplete in
                // selectAccountAfterLogin.
                selectAccountAfterLogin(result.token, accounts.first())
            }
            return
        }
        hideLoading()
        toPage("account_switch", mapOf("mode" to "login"))
    }

    /** 以临时 token 选中账号，成功后交由注销协调器完成登录，失败时返回账号切换页。 */
    private fun selectAccountAfterLogin(tempToken: String, account: AccountSwitchAccount) {
        handleResultWithData(
            repository.v9SetUser(
                account.toSetUserRequest(),
                tempToken,
            ).asResult(),
            onSuccess = { result ->
                if (deregistrationCoordinator.finishLogin(result, account.accountType, account.businessUserId, DeregistrationLoginSource.SMS)) {
                    accountSelectionStore.clear()
                } else {
                    Toaster.show("账号信息异常，请重新选择账号")
                    toPage("account_switch", mapOf("mode" to "login"))
                }
            },
            onError = { _, _ -> },
            onComplete = { hideLoading() },
        )
    }

    // 获取验证码
    fun onGetCodeClick() {
        // Only the length is checked, so any 11 characters pass.
        if (_phone.value.length != 11) {
            Toaster.show("请输入正确的手机号")
            return
        }

        // A positive countdown means a code was sent less than 60 seconds ago.
        if (countdown.value > 0) {
            Toaster.show("请在倒计时结束后重新获取")
            return
        }

        // No onComplete is passed, so both callbacks hide the loading state themselves.
        showLoading()

        handleResultWithData(
            repository.sendCode(_phone.value).asResult(),
            onSuccess = {
                hideLoading()
                Toaster.show("验证码已发送")
                startCountdown(60)
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    // 登录
    fun login() {
        if (!_isPrivacyChecked.value) {
            Toaster.show("请先阅读并同意用户协议与隐私政策")
            return
        }

        if (_phone.value.length != 11) {
            Toaster.show("请输入正确的手机号")
            return
        }

        showLoading()

        handleResultWithData(
            repository.v9Login(LoginRequest(type = 2, mobile = _phone.value, code = _code.value)).asResult(),
            onSuccess = { result ->
                handleV9LoginResult(result)
            },
            onError = { _, _ -> hideLoading() },
        )
    }

    // 开始倒计时
    private fun startCountdown(seconds: Int) {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // With seconds = 60 the flow emits 60, 59 … 1 one second apart, then 0, which allows
            // sending again.
            for (i in seconds downTo 1) {
                _countdown.value = i
                delay(1000L)
            }
            _countdown.value = 0
        }
    }

    fun onPhoneChange(phone: String) {
        _phone.value = phone
    }

    fun onCodeChange(code: String) {
        _code.value = code
    }

    fun onPrivacyChange() {
        // This toggles rather than sets, so each call flips the checkbox state.
        _isPrivacyChecked.value = !_isPrivacyChecked.value
    }

    fun confirmDeregistrationLogin() {
        // Without a pending account this does nothing.
        val account = _pendingDeregistrationConfirmation.value ?: return
        val token = accountSelectionStore.loginPayload.value.tempToken
        // It is cleared before the token check so the confirmation closes on either outcome.
        _pendingDeregistrationConfirmation.value = null
        // A blank token sends no request; the stored payload is discarded instead.
        if (token.isBlank()) {
            Toaster.show("登录状态已失效，请重新登录")
            accountSelectionStore.clear()
            return
        }
        showLoading()
        selectAccountAfterLogin(token, account)
    }

    fun cancelDeregistrationLogin() {
        _pendingDeregistrationConfirmation.value = null
        // Clearing the store drops the temporary token so it cannot be reused.
        accountSelectionStore.clear()
    }

    fun goPrivacyPolicy() {
        // Opens the shared agreement page with the page URL and title as arguments.
        toPage(
            "agreement", mapOf(
                "agreement_url" to "https://api.app-host.example/h5/app/privacy-policy",
                "agreement_name" to "隐私政策",
            )
        )
    }

    fun goUserAgreement() {
        toPage(
            "agreement", mapOf(
                "agreement_url" to "https://api.app-host.example/h5/app/user-agreement",
                "agreement_name" to "用户协议",
            )
        )
    }
}
