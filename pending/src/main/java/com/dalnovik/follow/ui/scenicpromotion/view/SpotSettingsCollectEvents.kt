/*
 * Suspends while passing each view model event to a ScenicPromotionSettingsRouteCollector created
 * with argument 1.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

internal suspend fun collectSpotSettingsEvents(viewModel: ScenicPromotionSettingsViewModel) {
    viewModel.events.collect(ScenicPromotionSettingsRouteCollector(1))
}
