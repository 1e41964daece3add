package com.dalnovik.follow.voicecall.model

/**
 * 语音通话在 UI 层的状态。
 *
 * @property state 当前通话状态枚举
 * @property channel 通话频道号
 * @property callerUserId 对端用户 ID
 * @property callerName 对端昵称
 * @property callerAvatar 对端头像 URL
 * @property callDurationSeconds 已通话时长（秒）
 * @property showPermissionDialog 是否展示权限弹窗
 */
data class VoiceCallUiState(
    val state: VoiceCallState = VoiceCallState.IDLE,
    val channel: String = "",
    val callerUserId: Int = 0,
    val callerName: String = "",
    val callerAvatar: String = "",
    val callDurationSeconds: Int = 0,
    val showPermissionDialog: Boolean = false,
)
