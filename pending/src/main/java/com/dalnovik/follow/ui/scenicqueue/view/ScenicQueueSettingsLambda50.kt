/*
 * Routes view-model actions through one untyped Function0. classId 0 closes the punch-spot
 * dropdown directly. Values 1 to 5 call the matching static helper on the view model, and every
 * other value, 6 and up included, reaches viewModelLambda6.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

// Shared view-model callback; classId selects which body runs.
class ScenicQueueSettingsLambda50(
    private val viewModel: ScenicQueueSettingsViewModel,
    private val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                viewModel.setShowPunchDropdown(false)
                Unit
            }
            1 -> ScenicQueueSettingsViewModel.viewModelLambda1(viewModel)
            2 -> ScenicQueueSettingsViewModel.viewModelLambda2(viewModel)
            3 -> ScenicQueueSettingsViewModel.viewModelLambda3(viewModel)
            4 -> ScenicQueueSettingsViewModel.viewModelLambda4(viewModel)
            5 -> ScenicQueueSettingsViewModel.viewModelLambda5(viewModel)
            else -> ScenicQueueSettingsViewModel.viewModelLambda6(viewModel)
        }
    }
}
