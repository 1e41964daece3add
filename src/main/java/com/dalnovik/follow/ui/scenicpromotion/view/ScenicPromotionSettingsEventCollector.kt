/*
 * Shows each message from the view model's events flow as a toast, suspending while collection
 * lasts.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

class ScenicPromotionSettingsEventCollector(
    private val viewModel: ScenicPromotionSettingsViewModel,
) {
    suspend operator fun invoke() {
        viewModel.events.collect(ScenicPromotionSettingsToastCollector())
    }
}
