/*
 * Routes a two-argument call by classId. Values 0 to 3 reach daily screen top or bottom bar
 * composables with a Composer and Int. Value 4 reaches the details error handler, and any other
 * value reaches the summary error handler, each with a String and a Throwable.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Shared lambda class; classId selects which composable or error handler the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda42(
    val viewModel: OfflineCollectionDailyViewModel,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> dailyRouteTopBar(viewModel, p1 as Composer, p2 as Int)
        1 -> dailyRedesignTopBar(viewModel, p1 as Composer, p2 as Int)
        2 -> dailyRedesignBottomBar(viewModel, p1 as Composer, p2 as Int)
        3 -> dailyRouteBottomBar(viewModel, p1 as Composer, p2 as Int)
        // Only classId 4 calls handleDetailsError. Value 5 and every value outside 0 to 4 fall
        // through to handleSummaryError.
        4 -> OfflineCollectionDailyViewModel.handleDetailsError(
            viewModel,
            p1 as String,
            p2 as Throwable,
        )
        else -> OfflineCollectionDailyViewModel.handleSummaryError(
            viewModel,
            p1 as String,
            p2 as Throwable,
        )
    }
}
