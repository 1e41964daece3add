/*
 * Sealed states a caller can match exhaustively: idle, loading, an error with text, and success
 * for one message or all messages read.
 */
package com.dalnovik.follow.network.model.entity

/** 消息操作状态 */
sealed class MsgState {
    object Idle : MsgState()
    object Loading : MsgState()
    data class Error(val message: String) : MsgState()
    object MessageReadSuccess : MsgState()
    object AllMessagesReadSuccess : MsgState()
}
