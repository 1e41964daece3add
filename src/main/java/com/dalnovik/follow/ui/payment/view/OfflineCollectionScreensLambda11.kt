/*
 * Click action for the daily collection screen that sets the captured Boolean state to false, then
 * calls supplement on the view model.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

class OfflineCollectionScreensLambda11(
    val viewModel: OfflineCollectionDailyViewModel,
    val state: MutableState<Boolean>,
    val classId: Int
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        // Both branches run the same two steps, so the class id does not change the result.
        return when (this.classId) {
            0 -> {
                state.value = false
                viewModel.supplement()
            }
            else -> {
                state.value = false
                viewModel.supplement()
            }
        }
    }
}
