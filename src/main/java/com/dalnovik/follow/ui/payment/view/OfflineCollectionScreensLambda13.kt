/*
 * Click action that selects the captured pay method index on the register view model; both class
 * id branches make the same selectPayMethod call.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

class OfflineCollectionScreensLambda13(
    val viewModel: OfflineCollectionRegisterViewModel,
    val index: Int,
    val classId: Int
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        return when (this.classId) {
            0 -> {
                viewModel.selectPayMethod(index)
            }
            else -> {
                viewModel.selectPayMethod(index)
            }
        }
    }
}
