/*
 * Drives a screen that lists accounts and switches the signed-in account, in one of two modes read
 * once from the saved state. In login mode the list comes from the pending payload in
 * accountSelectionStore with no network call; otherwise it is fetched from the repository when the
 * view model is created. The user picks an account with selectAccount, then confirmSwitch checks
 * it and either calls performSwitch at once or holds it in pendingDeregistrationConfirmation until
 * confirmDeregistrationLogin or cancelDeregistrationLogin. Every network call sets isLoading and
 * showLoading, and its onComplete clears both.
 */
package com.dalnovik.follow.ui.accountswitch.viewmodel

import androidx.lifecycle.SavedStateHandle

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.data.toAccountSwitchAccounts
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationLoginSource
import com.dalnovik.follow.utils.MMKVUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

/**
 * 账号切换与登录账号选择页面的 ViewModel。
 * 职责概览：
 * 1. 区分「常规切换模式」与「登录选择模式」的 UI 状态。
 * 2. 负责多账号列表的拉取、选中态管理与附加校验。
 * 3. 拦截注销中账号的操作并要求二次确认，同时控制 Loading 状态。
 */
class AccountSwitchViewModel(
    savedStateHandle: SavedStateHandle,
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val accountSelectionStore: AccountSelectionStore,
    private val appStore: AppStoreDataSource,
    private val deregistrationCoordinator: DeregistrationCoordinator,
) : BaseViewModel(navigator, appState) {

    /**
     * A missing value falls back to "switch", so only the exact string "login" turns on login
     * mode; mode never changes afterwards.
     */
    private val mode: String = savedStateHandle.get<String>("mode") ?: "switch"
    private val _uiState = MutableStateFlow(AccountSwitchUiState(mode, emptyList(), null, false, null))

    /**
     * 对外暴露的响应式 UI 状态。
     */
    val uiState: StateFlow<AccountSwitchUiState> = _uiState

    /**
     * Loading starts as soon as the view model is built, so the screen opens with data or a
     * spinner; calling loadAccounts again refreshes the list.
     */
    init {
        loadAccounts()
    }

    /**
     * 获取当前账号展示名称。
     * 优先读取缓存的账号展示名，为空时回退到用户名。
     */
    fun currentAccountDisplayName(): String {
        // ifBlank treats both empty and whitespace-only names as missing, e.g. " " falls back to
        // the stored user name.
        return MMKVUtils.getString("key_in_account_display_name").ifBlank {
            MMKVUtils.getString("key_in_user_name")
        }
    }

    /**
     * 加载账号列表。
     * 区分登录分支与切换分支：
     * - 登录分支：直接使用 accountSelectionStore 中的登录 payload，不请求网络；
     * - 切换分支：从服务端拉取账号列表，并默认选中当前账号。
     */
    fun loadAccounts() {
        if (mode == LOGIN_MODE) {
            val payload = accountSelectionStore.loginPayload.value
            // The first payload account is preselected; an empty payload leaves selectedAccount
            // null, and confirmSwitch then does nothing.
            _uiState.update { state ->
                state.copy(
                    accounts = payload.accounts,
                    selectedAccount = payload.accounts.firstOrNull(),
                    isLoading = false,
                )
            }
            return
        }

        // The flag in the state and the base-class loading indicator are set together; onComplete
        // clears both whether the request succeeds or fails.
        _uiState.update { it.copy(isLoading = true) }
        showLoading()
        // On success the account flagged isCurrent is preferred, else the first one, e.g. [A,
        // B(current)] selects B and an empty response selects null.
        handleResultWithData(
            result = repository
                .v9Accounts()
                .flowOn(Dispatchers.IO)
                .asResult(),
            onSuccess = { response ->
                val accounts = response.toAccountSwitchAccounts()

                _uiState.update { state ->
                    state.copy(
                        accounts = accounts,
                        selectedAccount = accounts.firstOrNull { it.isCurrent } ?: accounts.firstOrNull(),
                    )
                }
            },
            onError = { _, _ ->
                // 失败时不做额外处理，仅依靠 onComplete 统一收口 Loading 状态
            },
            onComplete = {
                hideLoading()
                _uiState.update { it.copy(isLoading = false) }
            },
        )
    }

    /**
     * 更新当前选中的账号。
     * 界面收到选中回调后，通过此方法变更状态内的选中账号。
     */
    fun selectAccount(account: AccountSwitchAccount) {
        _uiState.update { it.copy(selectedAccount = account) }
    }

    /**
     * 取消注销中账号的登录确认。
     */
    fun cancelDeregistrationLogin() {
        _uiState.update { state ->
            state.copy(pendingDeregistrationConfirmation = null)
        }
    }

    /**
     * 确认注销中账号的登录，继续切换到待确认的账号。
     */
    fun confirmDeregistrationLogin() {
        // With nothing pending this returns, so a repeated tap can't switch twice; the field is
        // cleared before the request so the confirmation closes first.
        val account = _uiState.value.pendingDeregistrationConfirmation ?: return
        _uiState.update { it.copy(pendingDeregistrationConfirmation = null) }
        performSwitch(account)
    }

    fun confirmSwitch() {
        val state = _uiState.value
        val selected = state.selectedAccount ?: return
        // In switch mode, picking the account that is already active just leaves the screen; in
        // login mode even a current account is submitted.
        if (!state.isLoginMode && selected.isCurrent) {
            navigateBack()
            return
        }
        // A non-positive id such as 0 is rejected before any request is made.
        if (selected.businessUserId <= 0) {
            Toaster.show("账号信息异常，请重新选择账号")
            return
        }
        val tempToken = if (state.isLoginMode) accountSelectionStore.loginPayload.value.tempToken else null
        // Login mode needs the temporary token from the payload; null or blank sends the user back
        // to the login screen and closes every other screen.
        if (state.isLoginMode && tempToken.isNullOrBlank()) {
            Toaster.show("登录状态已失效，请重新登录")
            closeAllExcept(LOGIN_SCREEN)
            return
        }
        // Only a store account with status 2 waits for confirmation; a store account with status
        // 1, or a non-store account with status 2, switches at once.
        if (!selected.isStoreUser || selected.status != 2) {
            performSwitch(selected)
            return
        }
        // 状态为 2 的门店账号需先经过注销确认
        _uiState.update { it.copy(pendingDeregistrationConfirmation = selected) }
    }

    /**
     * 发起账号切换请求。
     * 登录模式下临时 token 已失效时回到登录页。
     * @param account 用户选中的目标账号实体。
     */
    private fun performSwitch(account: AccountSwitchAccount) {
        val state = _uiState.value
        // The token is read again because confirmDeregistrationLogin reaches this method without
        // passing the checks in confirmSwitch; in switch mode null is sent.
        val tempToken = if (state.isLoginMode) accountSelectionStore.loginPayload.value.tempToken else null
        if (state.isLoginMode && tempToken.isNullOrBlank()) {
            Toaster.show("登录状态已失效，请重新登录")
            closeAllExcept(LOGIN_SCREEN)
            return
        }
        _uiState.update { it.copy(isLoading = true) }
        showLoading()
        handleResultWithData(
            result = repository
                .v9SetUser(
                    account.toSetUserRequest(),
                    tempToken,
                ).asResult(),
            onSuccess = { response ->
                val loginSource = if (state.isLoginMode) {
                    DeregistrationLoginSource.ACCOUNT_SELECTION
                } else {
                    DeregistrationLoginSource.ACCOUNT_SWITCH
                }
                if (deregistrationCoordinator.finishLogin(
                        response,
                        account.accountType,
                        account.businessUserId,
                        loginSource,
                    )
                ) {
                    accountSelectionStore.clear()
                    if (!state.isLoginMode) {
                        Toaster.show("切换成功")
                        closeAllExcept(MAIN_TAB_SCREEN)
                    }
                } else {
                    Toaster.show("账号信息异常，请重新选择账号")
                }
            },
            onError = { _, _ ->
                // no-op
            },
            onComplete = {
                hideLoading()
                _uiState.update { it.copy(isLoading = false) }
            },
        )
    }

    /**
     * LOGIN_MODE is compared with mode, while LOGIN_SCREEN names a screen for closeAllExcept, even
     * though both hold the same string.
     */
    private companion object {
        private const val LOGIN_MODE = "login"
        private const val LOGIN_SCREEN = "login"
        private const val MAIN_TAB_SCREEN = "main_tab"
    }
}
