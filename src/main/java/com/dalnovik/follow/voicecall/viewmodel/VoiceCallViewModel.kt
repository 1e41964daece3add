/*
 * Drives the UI state of one voice call from two inputs: signaling messages collected from the
 * socket bridge and events from the RTC engine manager. A call moves from incoming to accepted,
 * connecting and connected, and accept, reject and end messages go back through the bridge. The
 * socket token fetched in startSocketConnection is shared state: until it is set, accepting does
 * nothing and outgoing messages are dropped. Accepting fetches RTC parameters, creates an engine
 * and joins a channel; the Joined event then marks the call connected and starts a one-second
 * duration timer. Every ending path goes through resetToIdle, and the overlay-permission prompt is
 * tracked per account in MMKV.
 */
package com.dalnovik.follow.voicecall.viewmodel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.dalnovik.follow.App
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.voicecall.agora.VoiceCallAgoraManager
import com.dalnovik.follow.voicecall.model.VoiceCallMessage
import com.dalnovik.follow.voicecall.model.VoiceCallParams
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.model.VoiceCallState
import com.dalnovik.follow.voicecall.model.VoiceCallUiState
import com.dalnovik.follow.voicecall.service.VoiceCallNotificationHelper
import com.dalnovik.follow.voicecall.service.VoiceCallWebSocketService
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * context starts the service and settings activities and checks the microphone permission, but the
 * RTC engine is built with App.instance's application context instead.
 */
class VoiceCallViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val socketBridge: VoiceCallSocketBridge,
    private val agoraManager: VoiceCallAgoraManager,
    private val pendingCallHolder: VoiceCallPendingCallHolder,
    private val notificationHelper: VoiceCallNotificationHelper,
    private val oemPermissionHelper: OemPermissionHelper,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    /**
     * Each transition writes a new value, either a copy or a fresh VoiceCallUiState. Other methods
     * read channel and state from whatever value was written last.
     */
    private val _uiState = MutableStateFlow(VoiceCallUiState())
    val uiState: StateFlow<VoiceCallUiState> = _uiState.asStateFlow()

    /**
     * Kept apart from the call state, so resetToIdle, which replaces only _uiState, never hides
     * the overlay prompt.
     */
    private val _showOverlayPermissionDialog = MutableStateFlow(false)
    val showOverlayPermissionDialog: StateFlow<Boolean> = _showOverlayPermissionDialog.asStateFlow()

    private val gson = Gson()
    /**
     * Empty until startSocketConnection gets a non-blank token, and cleared again by
     * stopSocketConnection. While it is blank, proceedAccept returns at once and sendSocketMessage
     * drops every message.
     */
    private var socketToken: String = ""
    /**
     * Holds the one running timer so that starting, resetting or clearing can cancel it.
     */
    private var durationJob: kotlinx.coroutines.Job? = null

    /**
     * The pending snapshot is restored before the collectors start, so a call raised before this
     * view model existed shows up as incoming.
     */
    init {
        // 恢复待处理的来电
        pendingCallHolder.takePending()?.let { pending ->
            _uiState.value = pending
        }

        // 监听 WebSocket 信令
        viewModelScope.launch {
            // Messages are handled one at a time, in the order this collector receives them.
            socketBridge.incomingMessages.collect { msg ->
                handleIncomingMessage(msg)
            }
        }

        // 监听声网事件
        viewModelScope.launch {
            agoraManager.events.collect { event ->
                when (event) {
                    is VoiceCallAgoraManager.AgoraEvent.Joined -> {
                        // CONNECTED must be written before the timer starts, because the timer
                        // loop stops as soon as it sees any other state.
                        _uiState.value = _uiState.value.copy(state = VoiceCallState.CONNECTED)
                        startDurationTimer()
                    }
                    is VoiceCallAgoraManager.AgoraEvent.RemoteUserLeft -> { }
                    is VoiceCallAgoraManager.AgoraEvent.Error -> {
                        // The listed codes get their own toast text, and any other code is shown
                        // as a number. In every case the call is reset.
                        when (event.code) {
                            -2 -> Toaster.show("加入通话失败：参数或Token无效")
                            -102 -> Toaster.show("加入通话失败：频道名无效")
                            -17 -> Toaster.show("加入通话失败：已在频道中")
                            -121 -> Toaster.show("加入通话失败：用户ID无效")
                            110 -> Toaster.show("加入通话失败：Token无效或已过期")
                            else -> Toaster.show("加入通话失败(code=${event.code})")
                        }
                        resetToIdle()
                    }
                    is VoiceCallAgoraManager.AgoraEvent.ConnectionLost -> { }
                }
            }
        }
    }

    /**
     * 启动 WebSocket 连接（仅在已登录时）
     * 通过 Foreground Service 在后台维持连接
     */
    fun startSocketConnection() {
        // 未登录时不连接
        if (!appStore.isLoggedIn()) return

        // launchIn starts the collection as a separate coroutine in viewModelScope. Each call
        // sends a new request, so calling twice can start the service twice, and the token from
        // the later success wins.
        viewModelScope.launch {
            repository.getSocketToken()
                .asResult()
                .onEach { result ->
                    when (result) {
                        is Result.Success -> {
                            val res = result.data
                            // Even a successful result needs isSucceeded and a non-blank token.
                            // Otherwise nothing happens and the previous token stays.
                            if (res.isSucceeded && !res.data?.socketToken.isNullOrBlank()) {
                                socketToken = res.data!!.socketToken!!
                                // 启动前台服务维持 WebSocket 长连接
                                val intent = Intent(context, VoiceCallWebSocketService::class.java)
                                intent.action = "com.dalnovik.follow.voicecall.CONNECT"
                                intent.putExtra("socket_token", socketToken)
                                context.startForegroundService(intent)
                                // 检查并弹出悬浮窗权限授权提示（用户关闭后不再弹出）
                                if (!Settings.canDrawOverlays(oemPermissionHelper.context)) {
                                    // The key is scoped to the account, so dismissing the prompt
                                    // under one account does not hide it for another.
                                    val dismissedKey = appStore.accountScopedKey(
                                        "key_voice_call_overlay_prompt_dismissed"
                                    )
                                    if (!MMKVUtils.getBoolean(dismissedKey, false)) {
                                        _showOverlayPermissionDialog.value = true
                                    }
                                } else {
                                    // Once the permission is granted, the dismissed flag is
                                    // removed. If the permission is later revoked, the prompt can
                                    // show again.
                                    MMKVUtils.remove(
                                        appStore.accountScopedKey(
                                            "key_voice_call_overlay_prompt_dismissed"
                                        )
                                    )
                                }
                            }
                        }
                        is Result.Error -> { /* 静默处理 */ }
                        is Result.Loading -> { }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * 停止 WebSocket 连接
     * 通过 Service 断开连接
     */
    fun stopSocketConnection() {
        // The token is cleared before the reset, so any later send is dropped until a new
        // connection succeeds.
        VoiceCallWebSocketService.stop(context)
        socketToken = ""
        resetToIdle()
    }

    // ---- 用户操作 ----

    /**
     * 接受来电
     */
    fun proceedAccept() {
        val current = _uiState.value
        // Only a channel and a token are required; the state itself is not checked here.
        if (current.channel.isBlank() || socketToken.isBlank()) return

        // 取消通知栏来电提醒
        notificationHelper.cancelIncomingCallNotification()
        // 清理来电快照
        pendingCallHolder.clear()

        // ACCEPTED is written before the signal is sent, so a voice_call_connected for this
        // channel that arrives afterwards passes the ACCEPTED check and can start the join again.
        _uiState.value = current.copy(state = VoiceCallState.ACCEPTED)

        // 发送接受信令
        sendSocketMessage("voice_call_accept", current.channel)

        // 获取声网参数并加入频道
        fetchAgoraAndJoin()
    }

    /**
     * 拒绝来电
     */
    fun rejectCall() {
        val current = _uiState.value
        // Rejecting works only while the call is still ringing; in any other state this does
        // nothing.
        if (current.state != VoiceCallState.INCOMING) return

        // 取消通知栏来电提醒
        notificationHelper.cancelIncomingCallNotification()
        // 清理来电快照
        pendingCallHolder.clear()

        // The channel comes from the value read before resetToIdle empties the state.
        sendSocketMessage("voice_call_reject", current.channel)
        resetToIdle()
    }

    /**
     * 挂断通话
     */
    fun hangUp() {
        val current = _uiState.value
        // This is sent in any state. When the state is idle and the channel is blank,
        // sendSocketMessage drops it, so only the local reset happens.
        sendSocketMessage("voice_call_end", current.channel)
        resetToIdle()
    }

    /** 麦克风权限被拒绝时提示 */
    fun showPermissionDialog() {
        _uiState.value = _uiState.value.copy(showPermissionDialog = true)
    }

    fun dismissPermissionDialog() {
        // 关闭权限对话框
        _uiState.value = _uiState.value.copy(showPermissionDialog = false)
    }

    /**
     * 检查是否有录音权限
     */
    fun hasRecordAudioPermission(): Boolean {
        // Checked on every call, so a permission granted in system settings is seen at once.
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 用户选择不再提示（后续不再主动弹出悬浮窗权限引导）
     */
    fun dismissOverlayPermissionDialog() {
        val dismissedKey = appStore.accountScopedKey("key_voice_call_overlay_prompt_dismissed")
        // The flag is stored per account and is read in startSocketConnection before the prompt is
        // raised again.
        MMKVUtils.putBoolean(dismissedKey, true)
        _showOverlayPermissionDialog.value = false
    }

    /**
     * 用户点击跳转授权：跳转系统悬浮窗权限设置页（之后不再主动弹出）
     */
    fun openOverlayPermissionSettings() {
        val dismissedKey = appStore.accountScopedKey("key_voice_call_overlay_prompt_dismissed")
        // Both dialog buttons set the same flag, so the prompt stays hidden until a granted
        // permission clears the flag.
        MMKVUtils.putBoolean(dismissedKey, true)
        try {
            // Any exception while starting the settings screen is swallowed, and the dialog still
            // closes.
            context.startActivity(oemPermissionHelper.openOverlayPermissionSettings())
        } catch (_: Exception) { }
        _showOverlayPermissionDialog.value = false
    }

    // ---- 信令处理 ----

    private fun handleIncomingMessage(msg: VoiceCallMessage) {
        Log.d("VoiceCall", "通话处理消息: action=${msg.data?.action}, params=${msg.data?.params}")
        // A message without an action is ignored. Missing params fall back to an empty
        // VoiceCallParams.
        val action = msg.data?.action ?: return
        val params = msg.data?.params ?: VoiceCallParams()

        // 频道匹配校验：除来电请求外，信令的 channel 必须与当前 UiState 中的 channel 一致
        val eventChannel = params.channel
        // Read once before the branch. The cancel, connected and end branches compare it with the
        // event channel, and only exact equality acts: with "a" stored, an end for "b" is ignored.
        val storedChannel = _uiState.value.channel

        when (action) {
            "voice_call_request" -> {
                // A request arriving while a call is accepted, connecting or connected is ignored;
                // the ringing and the snapshot the service raised for it are cleared.
                val busyState = _uiState.value.state
                // A request that arrives during an active call is turned away here and is never
                // sent to the state.
                if (busyState == VoiceCallState.ACCEPTED ||
                    busyState == VoiceCallState.CONNECTING ||
                    busyState == VoiceCallState.CONNECTED
                ) {
                    notificationHelper.cancelIncomingCallNotification()
                    pendingCallHolder.clear()
                    return
                }
                // Otherwise a request replaces the whole state, clearing any earlier channel,
                // user fields and duration.
                _uiState.value = VoiceCallUiState(
                    state = VoiceCallState.INCOMING,
                    channel = params.channel,
                    callerUserId = params.userId,
                    callerName = params.userName,
                    callerAvatar = params.userAvatar
                )
            }
            "voice_call_cancel" -> {
                // A cancel only ends the call whose channel it names.
                if (storedChannel == eventChannel) {
                    resetToIdle()
                }
            }
            "voice_call_connected" -> {
                // connected 事件：当前 UI 状态应为 ACCEPTED
                if (_uiState.value.state == VoiceCallState.ACCEPTED && storedChannel == eventChannel) {
                    // Joining waits for both conditions: the user has accepted and the server
                    // reports the same channel as connected.
                    fetchAgoraAndJoin()
                }
            }
            "voice_call_end" -> {
                if (storedChannel == eventChannel) {
                    resetToIdle()
                }
            }
        }
    }

    private fun fetchAgoraAndJoin() {
        // The channel is read when this is called, so it must run after the state holding the
        // call's channel has been written.
        val channel = _uiState.value.channel
        if (channel.isBlank()) return

        // This flow is collected with launchIn in viewModelScope, not inside a launch block; the
        // call returns at once.
        repository.getAgoraSdkParams(channel)
            .asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.data
                        if (res.isSucceeded && res.data != null) {
                            // CONNECTING is written before the engine is built, and CONNECTED
                            // comes only from the Joined event.
                            _uiState.value = _uiState.value.copy(state = VoiceCallState.CONNECTING)
                            val params = res.data!!
                            // On success, onResult does nothing. The call then waits for the
                            // Joined event, and failure resets it.
                            val onResult: (Boolean, Int) -> Unit = { success, code ->
                                if (!success) {
                                    Toaster.show("加入通话失败(code=$code)")
                                    resetToIdle()
                                }
                            }
                            // 创建声网引擎并加入频道，成功后等待 Joined 事件
                            try {
                                // Any earlier engine is released first, so a repeated join does
                                // not leave two engines alive.
                                agoraManager.release()
                                val config = RtcEngineConfig()
                                config.mContext = App.instance.applicationContext
                                config.mAppId = params.appId
                                config.mEventHandler = agoraManager.eventHandler
                                config.mChannelProfile = 0
                                val engine = RtcEngine.create(config)
                                agoraManager.rtcEngine = engine
                                // A null engine is treated as result -1. Any negative join result
                                // counts as failure, and zero or above counts as success.
                                val joinResult = engine?.joinChannel(params.token, params.channel, "", params.uid) ?: -1
                                if (joinResult < 0) {
                                    onResult(false, joinResult)
                                } else {
                                    onResult(true, 0)
                                }
                            } catch (e: Exception) {
                                // Any exception while creating or joining is reported as code -1
                                // and resets the call.
                                onResult(false, -1)
                            }
                        } else {
                            Toaster.show("获取通话参数失败")
                            resetToIdle()
                        }
                    }
                    is Result.Error -> {
                        Toaster.show("获取通话参数失败")
                        resetToIdle()
                    }
                    is Result.Loading -> { }
                }
            }
            .catch { resetToIdle() }
            .launchIn(viewModelScope)
    }

    // ---- 辅助方法 ----

    private fun sendSocketMessage(action: String, channel: String) {
        // A blank token or channel drops the message without any error to the caller.
        if (socketToken.isBlank() || channel.isBlank()) return
        // Produces {"action": action, "params": {"socket_token": token, "channel": channel}}.
        val json = gson.toJson(
            mapOf(
                "action" to action,
                "params" to mapOf("socket_token" to socketToken, "channel" to channel)
            )
        )
        Log.d("VoiceCall", "通话发送消息: action=$action, channel=$channel")
        // tryEmit never suspends; its result is not checked here.
        socketBridge._outgoingMessages.tryEmit(json)
    }

    private fun startDurationTimer() {
        durationJob?.cancel()
        // Any earlier timer is cancelled first, so starting the timer again never runs two loops.
        durationJob = viewModelScope.launch {
            while (true) {
                delay(1000)
                // The state is checked after each delay, so the timer stops at the first tick
                // after the call leaves CONNECTED. For example, after three full seconds
                // connected, callDurationSeconds is 3.
                if (_uiState.value.state != VoiceCallState.CONNECTED) break
                _uiState.value = _uiState.value.copy(
                    callDurationSeconds = _uiState.value.callDurationSeconds + 1
                )
            }
        }
    }

    /**
     * Every way a call ends comes here: the timer, the RTC engine, the incoming notification and
     * the pending snapshot are all cleared before the state is emptied.
     */
    fun resetToIdle() {
        durationJob?.cancel()
        // 离开频道并释放声网引擎
        agoraManager.release()
        // 通话结束/取消/拒绝时取消通知栏来电提醒
        notificationHelper.cancelIncomingCallNotification()
        // 清理来电快照
        pendingCallHolder.clear()
        // Writing a fresh default value, rather than a copy, drops the channel, the caller fields
        // and the duration all at once.
        _uiState.value = VoiceCallUiState()
    }

    override fun onCleared() {
        super.onCleared()
        // Only the timer is cancelled here; the engine and the foreground service are left as they
        // are.
        durationJob?.cancel()
    }
}
