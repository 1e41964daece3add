/*
 * Sends a two-argument call, chosen by classId, to a register screen slot composable or to the
 * view model's request error handler. Every branch gets the captured view model first.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

// Shared lambda class; classId selects which composable or error handler the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda31(
    val viewModel: OfflineCollectionRegisterViewModel,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * ClassIds 0 to 5 expect a Composer and an Int. Any other value, negatives included, expects a
     * String and a Throwable, and wrong types fail at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> registerRouteTopBar(viewModel, p1 as Composer, p2 as Int)
        1 -> registerRedesignTopBar(viewModel, p1 as Composer, p2 as Int)
        2 -> registerRedesignBottomBar(viewModel, p1 as Composer, p2 as Int)
        3 -> registerRedesignOverlay(viewModel, p1 as Composer, p2 as Int)
        4 -> registerRouteBottomBar(viewModel, p1 as Composer, p2 as Int)
        5 -> registerRouteOverlay(viewModel, p1 as Composer, p2 as Int)
        else -> OfflineCollectionRegisterViewModel.handleRequestError(
            viewModel,
            p1 as String,
            p2 as Throwable,
        )
    }
}
