/*
 * Keeps the invite code the screen edits in a state flow and, on confirm, either shows a toast
 * when it is blank or navigates to the register route carrying the encoded code.
 */
package com.dalnovik.follow.ui.login.viewmodel

import android.net.Uri

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class InviteCodeViewModel(
    navigator: AppNavigator,
    appState: AppState
) : BaseViewModel(navigator, appState) {

    private val _inviteCode = MutableStateFlow("")
    val inviteCode: StateFlow<String> = _inviteCode

    fun updateInviteCode(value: String) {
        _inviteCode.value = value
    }

    fun onConfirmClick() {
        val code = _inviteCode.value.trim()
        if (code.isEmpty()) {
            Toaster.show("无邀请码暂时不可注册")
            return
        }
        // Encoding keeps characters such as & or spaces inside the single inviteCode parameter.
        toPage("register?inviteCode=${Uri.encode(code)}")
    }

    fun onGetInviteClick() {
        Toaster.show("请联系管理员获取邀请码")
    }
}
