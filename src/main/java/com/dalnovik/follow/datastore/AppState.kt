/*
 * Holds the app's login session. initialize loads the logged-in flag from the store into
 * isLoggedIn. logout tears the session down: it stops business work, clears the global loading
 * owners, ends analytics, voice call and push, and blanks the stored user data. Deregistration
 * pause and resume toggle the same business gate and background work without touching stored data,
 * and companion helpers pick text and user ids.
 */
package com.dalnovik.follow.datastore

import android.content.Context

import com.dalnovik.follow.analytics.UmengAnalyticsManager
import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.network.model.response.V9ScenicUser
import com.dalnovik.follow.network.model.response.V9StoreUser
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.deregistration.DeregistrationSessionActions
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.voicecall.service.VoiceCallWebSocketService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppState(
    private val appStore: AppStoreDataSource,
    private val applicationScope: CoroutineScope,
    private val context: Context,
    val messageUnreadManager: MessageUnreadManager,
    val pushRegistrationManager: PushRegistrationManager,
    private val deregistrationGate: DeregistrationBusinessGate,
) : DeregistrationSessionActions {
    init {
        // Registered under the manager's lock so that a token failure reported there logs this
        // session out.
        val onTokenFailed: () -> Unit = { logout() }
        synchronized(GlobalAuthDialogManager) {
            val callbacks = GlobalAuthDialogManager.onTokenFailedCallbacks
            if (!callbacks.contains(onTokenFailed)) {
                callbacks.add(onTokenFailed)
            }
        }
    }

    internal val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    /**
     * Reads the stored flag in applicationScope, so isLoggedIn stays false until that coroutine
     * finishes.
     */
    fun initialize() {
        applicationScope.launch {
            _isLoggedIn.value = appStore.isLoggedIn()
        }
    }

    fun logout() {
        // The gate closes first so business work stops during cleanup, and it reopens only after
        // everything below has run.
        deregistrationGate.mutable.value = false
        val ownership = GlobalLoadingManager.ownership
        // Drops every loading owner at once, whatever acquire handles are still open, and
        // publishes the emptied set.
        synchronized(ownership) {
            ownership.active = false
            ownership.owners.clear()
            ownership.publish()
        }
        // 友盟：退出时清除登录用户信息
        UmengAnalyticsManager.onLogout()
        // 停止语音通话服务
        VoiceCallWebSocketService.stop(context)
        pushRegistrationManager.onLogout()
        MMKVUtils.putBoolean(appStore.accountScopedKey("key_online_status"), false)
        MMKVUtils.remove(appStore.accountScopedKey("key_last_location_report_time"))
        MMKVUtils.putBoolean(appStore.accountScopedKey("key_is_open_receive_voice"), false)
        // 清除用户信息
        appStore.saveToken("")
        appStore.saveUserId("")
        appStore.saveUserName("")
        appStore.saveRealName("")
        appStore.saveAvatar("")
        appStore.saveAccountType("")
        // This key is global, not account-scoped like the keys above.
        MMKVUtils.putString("key_in_account_display_name", "")
        appStore.saveUserPhone("")
        appStore.savePermission(emptyList())
        messageUnreadManager.pause()
        messageUnreadManager.applyCount(0)
        // Set near the end so isLoggedIn observers see false only after the stored data is blank.
        _isLoggedIn.value = false
        deregistrationGate.mutable.value = true
    }

    override fun pauseBusinessForDeregistration() {
        // 只暂停业务，不清理本地会话数据。
        deregistrationGate.mutable.value = false
        messageUnreadManager.pause()
        // The pending sync job is cancelled and cleared under the push manager's own lock.
        synchronized(pushRegistrationManager) {
            pushRegistrationManager.syncJob?.cancel()
            pushRegistrationManager.syncJob = null
        }
    }

    override fun resumeBusinessAfterDeregistration() {
        // If the store no longer reports a login, the gate stays closed and nothing restarts.
        if (!appStore.isLoggedIn()) return
        deregistrationGate.mutable.value = true
        UmengAnalyticsManager.onLogin(appStore.getUserId())
        messageUnreadManager.refresh()
        pushRegistrationManager.requestSync()
    }

    companion object {
        /**
         * For example, ("", " ", "a") gives "a", while all-blank or no values give an empty
         * string.
         */
        fun firstNotBlank(vararg values: String): String = values.firstOrNull { it.isNotBlank() }.orEmpty()

        /**
         * Takes the first positive id in this order, so ssUserId 0 and scenicUserId 12 give 12,
         * and no positive id gives 0.
         */
        fun businessUserId(user: V9ScenicUser): Int = listOf(user.ssUserId, user.scenicUserId, user.userId, user.id).firstOrNull { it > 0 } ?: 0

        fun businessUserId(user: V9StoreUser): Int = listOf(user.storeUserId, user.userId, user.id).firstOrNull { it > 0 } ?: 0
    }
}
