/*
 * Hands the preset voice refresh straight to the view model, unchanged.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

fun refreshPresetVoices(viewModel: ScenicQueueSettingsViewModel) {
    viewModel.refreshPresetVoicesFromStore()
}
