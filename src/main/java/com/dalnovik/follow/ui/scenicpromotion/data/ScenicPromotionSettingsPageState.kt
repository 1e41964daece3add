/*
 * Closed set of settings-page states; Error alone carries a message, and the other four are
 * singleton objects that when can match exhaustively.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

sealed class ScenicPromotionSettingsPageState {
    data object Idle : ScenicPromotionSettingsPageState()
    data object Loading : ScenicPromotionSettingsPageState()
    data object Normal : ScenicPromotionSettingsPageState()
    data class Error(val message: String) : ScenicPromotionSettingsPageState()
    data object Empty : ScenicPromotionSettingsPageState()
}
