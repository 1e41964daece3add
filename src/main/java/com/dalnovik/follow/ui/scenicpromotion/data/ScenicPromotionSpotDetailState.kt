/*
 * Detail-page load states; unlike the settings page there is no Empty case, and only Error carries
 * a message.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

sealed class ScenicPromotionSpotDetailState {
    data object Idle : ScenicPromotionSpotDetailState()
    data object Loading : ScenicPromotionSpotDetailState()
    data class Error(val message: String) : ScenicPromotionSpotDetailState()
    data object Normal : ScenicPromotionSpotDetailState()
}
