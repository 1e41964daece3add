/*
 * Exposes the view model's loadIfNeeded as a suspending callable object that returns once that
 * call returns.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

class ScenicPromotionSettingsLoadIfNeeded(
    private val viewModel: ScenicPromotionSettingsViewModel,
) {
    suspend operator fun invoke() {
        viewModel.loadIfNeeded()
    }
}
