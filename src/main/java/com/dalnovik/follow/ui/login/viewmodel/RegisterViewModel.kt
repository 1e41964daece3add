/*
 * Holds the state of the registration screen. The UI pushes phone, SMS code, invite code and
 * privacy-checkbox changes into StateFlows, and `isRegisterEnabled` is derived from three of them.
 * `onGetCodeClick` checks the phone and any running countdown, asks the repository to send a
 * signup code, and starts a 60-second countdown once it succeeds. `register` checks the inputs and
 * calls invite signup. On success it stores the returned user fields, marks the app as logged in,
 * triggers the unread-message refresh and push sync, and closes every page except `main_tab`.
 */
package com.dalnovik.follow.ui.login.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.analytics.UmengAnalyticsManager
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.InviteSignupRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 注册页 ViewModel
 */
class RegisterViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    private val _phone = MutableStateFlow("")
    val phone: StateFlow<String> = _phone

    private val _code = MutableStateFlow("")
    val code: StateFlow<String> = _code

    private val _inviteCode = MutableStateFlow("")
    val inviteCode: StateFlow<String> = _inviteCode

    private val _isPrivacyChecked = MutableStateFlow(false)
    val isPrivacyChecked: StateFlow<Boolean> = _isPrivacyChecked

    private val _countdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = _countdown

    /**
     * Kept so a new countdown can cancel the old one, and so `onCleared` can stop it.
     */
    private var countdownJob: Job? = null

    /**
     * The invite code is not part of this check, so the button can be enabled while `register()`
     * still rejects an empty invite code.
     */
    val isRegisterEnabled: Flow<Boolean> =
        combine(_phone, _code, _isPrivacyChecked) { phone, code, isChecked ->
            phone.length == 11 && code.isNotEmpty() && isChecked
        }

    fun onPhoneChange(phone: String) {
        _phone.value = phone
    }

    fun onCodeChange(code: String) {
        _code.value = code
    }

    fun onInviteCodeChange(code: String) {
        _inviteCode.value = code
    }

    fun togglePrivacyChecked() {
        _isPrivacyChecked.value = !_isPrivacyChecked.value
    }

    /**
     * 初始化邀请码
     */
    fun initInviteCode(code: String) {
        // Blank input, such as an empty or whitespace-only argument, leaves any value already in
        // the field untouched.
        if (code.isNotBlank()) {
            _inviteCode.value = code
        }
    }

    /**
     * 获取验证码
     */
    fun onGetCodeClick() {
        if (_phone.value.length != 11) {
            Toaster.show("请输入正确的手机号")
            return
        }
        // A value above zero means a code was sent less than 60 seconds ago, so repeat requests
        // are refused until the countdown reaches zero.
        if (_countdown.value > 0) {
            Toaster.show("请在倒计时结束后重新获取")
            return
        }

        // `hideLoading` runs in both the success and error callbacks, so the loading indicator is
        // cleared whichever way the request ends.
        showLoading()
        repository.signupSendCode(_phone.value)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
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

    /**
     * 注册
     */
    fun register() {
        if (_phone.value.length != 11) {
            Toaster.show("请输入正确的手机号")
            return
        }
        if (_code.value.isEmpty()) {
            Toaster.show("请输入验证码")
            return
        }
        if (_inviteCode.value.isEmpty()) {
            Toaster.show("请输入邀请码")
            return
        }

        showLoading()
        repository.inviteSignup(
            InviteSignupRequest(
                phone = _phone.value,
                smsCode = _code.value,
                inviteCode = _inviteCode.value
            )
        )
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                onSuccess = { result ->
                    hideLoading()
                    AppStoreDataSource.saveToken(result.token)
                    AppStoreDataSource.saveUserId(result.userId)
                    AppStoreDataSource.saveUserName(result.userName)
                    AppStoreDataSource.saveRealName(result.realName)
                    AppStoreDataSource.saveAvatar(result.avatar)

                    appState._isLoggedIn.value = true
                    UmengAnalyticsManager.onLogin(AppStoreDataSource.userId)
                    appState.messageUnreadManager.refresh()
                    appState.pushRegistrationManager.requestSync()
                    Toaster.show("注册成功")
                    closeAllExcept("main_tab")
                },
                onError = { _, _ ->
                    hideLoading()
                }
            )
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(seconds: Int) {
        // Cancelling first stops two loops from writing `_countdown` at the same time if a
        // countdown is restarted.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // With seconds = 60, `_countdown` shows 60, 59, … 1, each for about one second, and
            // then 0, which allows a new code request.
            for (i in seconds downTo 1) {
                _countdown.value = i
                delay(1000)
            }
            _countdown.value = 0
        }
    }

    /**
     * 跳转到登录
     */
    fun goLogin() {
        // Returns to the login page by closing every page except it.
        closeAllExcept("login")
    }

    /**
     * 跳转到隐私政策
     */
    fun goPrivacyPolicy() {
        // Both agreement methods open the same `agreement` route, passing a page URL and a display
        // title as arguments.
        toPage(
            "agreement",
            mapOf(
                "agreement_url" to "https://api.example/h5/app/privacy-policy",
                "agreement_name" to "隐私政策"
            )
        )
    }

    /**
     * 跳转到用户协议
     */
    fun goUserAgreement() {
        toPage(
            "agreement",
            mapOf(
                "agreement_url" to "https://api.example/h5/app/user-agreement",
                "agreement_name" to "用户协议"
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown loop when the ViewModel is destroyed.
        countdownJob?.cancel()
    }
}
