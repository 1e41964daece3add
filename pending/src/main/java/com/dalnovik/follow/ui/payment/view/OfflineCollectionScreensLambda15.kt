/*
 * Click action for the register view model: class id 0 calls updateAmount with an empty string,
 * and any other id calls the static invokeCallback with the same view model.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

class OfflineCollectionScreensLambda15(
    val viewModel: OfflineCollectionRegisterViewModel,
    val classId: Int
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        return when (this.classId) {
            0 -> {
                viewModel.updateAmount("")
            }
            else -> {
                OfflineCollectionRegisterViewModel.invokeCallback(viewModel)
            }
        }
    }
}
