/*
 * Drives the password login screen: it holds the account, password and privacy-checkbox input as
 * StateFlows, and allows login only when the box is checked and both fields are non-empty. login
 * sends the credentials, stores the returned temporary token and account list in the shared
 * AccountSelectionStore, then either selects a single account directly or opens the account_switch
 * page. A single store account with status 2 waits in pendingDeregistrationConfirmation until the
 * UI calls confirmDeregistrationLogin or cancelDeregistrationLogin. After an account is selected,
 * DeregistrationCoordinator.finishLogin decides whether the store is cleared or the user must
 * choose again. Version-update state and actions are passed through to VersionUpdateManager, using
 * this view model's scope.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class LoginViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val accountSelectionStore: AccountSelectionStore,
    private val deregistrationCoordinator: DeregistrationCoordinator,
    private val versionUpdateManager: VersionUpdateManager
) : BaseViewModel(navigator, appState) {

    // 暴露版本更新相关的StateFlow
    val latestVersion = versionUpdateManager.latestVersion
    val showUpdateDialog = versionUpdateManager.showUpdateDialog
    val downloadProgress = versionUpdateManager.downloadProgress
    val isDownloading = versionUpdateManager.isDownloading

    private val _account = MutableStateFlow("")
    val account: StateFlow<String> = _account

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password

    private val _isPrivacyChecked = MutableStateFlow(false)
    val isPrivacyChecked: StateFlow<Boolean> = _isPrivacyChecked

    /**
     * Starts as false, so registration stays off until loadAppConfig succeeds.
     */
    private val _enableRegister = MutableStateFlow<Boolean?>(false)
    val enableRegister: StateFlow<Boolean?> = _enableRegister

    /**
     * A non-null value is the one account waiting for the user to confirm before login continues.
     */
    private val _pendingDeregistrationConfirmation = MutableStateFlow<AccountSwitchAccount?>(null)
    val pendingDeregistrationConfirmation: StateFlow<AccountSwitchAccount?> =
        _pendingDeregistrationConfirmation

    // 判断是否允许登录的 Flow
    val isLoginEnabled: Flow<Boolean> = combine(
        account,
        password
    ) { acc, pwd ->
        acc.isNotEmpty() && pwd.isNotEmpty()
    }

    fun loadAppConfig() {
        // Errors are ignored here, so _enableRegister keeps its previous value.
        handleResultWithData(
            repository.getAppConfig()
                .flowOn(Dispatchers.IO)
                .asResult(),
            onSuccess = { config ->
                _enableRegister.value = config.enableRegister
            },
            onError = { _, _ -> }
        )
    }

    fun login() {
        // 检查协议
        if (!_isPrivacyChecked.value) {
            Toaster.show("请先阅读并同意用户协议与隐私政策")
            return
        }

        showLoading()
        // Input is read once here, so edits made while the request runs don't change it. On
        // success, loading is hidden further down the chain, in handleV9LoginResult or
        // selectAccountAfterLogin.
        val account = _account.value
        val password = _password.value
        handleResultWithData(
            repository.v9Login(LoginRequest(account, 1, password))
                .flowOn(Dispatchers.IO)
                .asResult(),
            onSuccess = { result ->
                handleV9LoginResult(result)
            },
            onError = { _, _ -> hideLoading() }
        )
    }

    private fun handleV9LoginResult(result: V9AuthResponse) {
        // 保存临时凭证与可选账号，供账号选择页使用
        accountSelectionStore._loginPayload.value =
            AccountSelectionPayload(result.token, result.toAccountSwitchAccounts())

        val accounts = result.toAccountSwitchAccounts()
        // Auto-selection needs exactly one account with a positive businessUserId. For example,
        // one account with businessUserId 0 goes to account_switch, just like zero or several
        // accounts.
        if (accounts.size == 1 && accounts.first().businessUserId > 0) {
            val target = accounts.first()
            // Loading is hidden and the account is parked here, so login only continues through
            // confirmDeregistrationLogin.
            if (target.isStoreUser && target.status == 2) {
                hideLoading()
                _pendingDeregistrationConfirmation.value = accounts.first()
                return
            }
            // Loading stays visible on this path; selectAccountAfterLogin hides it when it
            // finishes.
            selectAccountAfterLogin(result.token, accounts.first())
        } else {
            hideLoading()
            toPage(
                "account_switch",
                mapOf("mode" to "login")
            )
        }
    }

    /**
     * Sets the chosen user with the temporary token. hideLoading runs in onFinally on success or
     * failure, so callers should have shown loading first.
     */
    private fun selectAccountAfterLogin(tempToken: String, account: AccountSwitchAccount) {
        handleResultWithData(
            repository.v9SetUser(account.toSetUserRequest(), tempToken)
                .asResult(),
            onSuccess = {
                onAccountSelectedAfterLogin(account, it)
            },
            onError = { _, _ -> },
            onFinally = { hideLoading() }
        )
    }

    fun confirmDeregistrationLogin() {
        // The pending value is cleared before the token check, so the confirmation is dismissed in
        // both branches.
        val account = _pendingDeregistrationConfirmation.value ?: return
        val tempToken = accountSelectionStore.loginPayload.value.tempToken
        _pendingDeregistrationConfirmation.value = null
        // A blank token means the store was cleared or never filled, so the user has to log in
        // again.
        if (tempToken.isBlank()) {
            Toaster.show("登录状态已失效，请重新登录")
            accountSelectionStore.clear()
            return
        }
        showLoading()
        selectAccountAfterLogin(tempToken, account)
    }

    fun cancelDeregistrationLogin() {
        _pendingDeregistrationConfirmation.value = null
        // Drops the temporary token and account list, so nothing from this login attempt can be
        // selected afterwards.
        accountSelectionStore.clear()
    }

    private fun onAccountSelectedAfterLogin(
        account: AccountSwitchAccount,
        result: V9AuthResponse
    ) {
        // On true the selection data is no longer needed. On false the payload is kept, so the
        // account_switch page can still use the stored token.
        if (deregistrationCoordinator.finishLogin(
                result,
                account.accountType,
                account.businessUserId,
                DeregistrationLoginSource.PASSWORD
            )
        ) {
            accountSelectionStore.clear()
        } else {
            Toaster.show("账号信息异常，请重新选择账号")
            toPage(
                "account_switch",
                mapOf("mode" to "login")
            )
        }
    }

    /**
     * 检查版本（用于登录页面）
     */
    fun checkVersionForLogin() {
        // Runs in viewModelScope, so the check is cancelled when this view model is cleared.
        versionUpdateManager.checkVersionUpdate(viewModelScope, true)
    }

    /**
     * 开始下载新版本
     */
    fun startDownload() {
        // Tied to viewModelScope, so the download work is cancelled when this view model is
        // cleared.
        versionUpdateManager.startDownload(viewModelScope)
    }

    /**
     * 关闭版本更新弹窗
     */
    fun dismissUpdateDialog() {
        // Writes the manager's own mutable flow, the same state that showUpdateDialog exposes.
        versionUpdateManager._showUpdateDialog.value = false
    }

    // ---------- 事件处理 ----------
    fun updateAccount(value: String) {
        _account.value = value
    }

    fun updatePassword(value: String) {
        _password.value = value
    }

    fun onPrivacyChange() {
        // Each call flips the current value, so the UI should call it once per tap.
        _isPrivacyChecked.value = !_isPrivacyChecked.value
    }

    fun goLoginByCode() {
        toPage("login_by_sms")
    }

    fun goRegister() {
        toPage("invite_code")
    }

    fun goUserAgreement() {
        // Passes the page address and its title to the agreement route; goPrivacyPolicy uses the
        // same route with different arguments.
        toPage(
            "agreement", mapOf(
                "agreement_url" to "https://api.app.example/h5/app/user-agreement",
                "agreement_name" to "用户协议"
            )
        )

    }

    fun goPrivacyPolicy() {
        toPage(
            "agreement", mapOf(
                "agreement_url" to "https://api.app.example/h5/app/privacy-policy",
                "agreement_name" to "隐私政策"
            )
        )

    }
}
