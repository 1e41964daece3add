package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

class ScenicPromotionSettingsSaveSucceededCollector(
    private val viewModel: ScenicPromotionSettingsViewModel,
    private val onBack: () -> Unit,
) {
    /**
     * Every emission calls onBack, so each further success triggers another back navigation.
     */
    suspend operator fun invoke() {
        // Leave the screen once a save has gone through.
        viewModel.saveSucceeded.collect { onBack() }
    }
}
