/*
 * Five mutually exclusive load states for the promotion board page. Only Error carries data, which
 * is its message.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

/** Load state of the promotion board page. */
sealed interface ScenicPromotionPageState {
    data object Idle : ScenicPromotionPageState
    data object Loading : ScenicPromotionPageState
    data object Normal : ScenicPromotionPageState
    data object Empty : ScenicPromotionPageState
    data class Error(val message: String) : ScenicPromotionPageState
}
