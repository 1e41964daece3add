/*
 * Dispatches a no-argument callback: classId 0 submits the application. Any other value calls
 * hideLoading, then sets isLoading to false in the view model's UI state flow through update.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import kotlinx.coroutines.flow.update

internal class ScenicApplicationScreenLambda10(
    private val model: ScenicApplicationViewModel,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                model.submitApplication()
            }
            else -> {
                model.hideLoading()
                model._uiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
