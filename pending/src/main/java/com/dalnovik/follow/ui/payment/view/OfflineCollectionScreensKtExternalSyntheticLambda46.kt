/*
 * Forwards a Composer and Int to the classic daily dialog for classId 0, or to the redesigned
 * dialog for any other value, with the captured view model and mutable state.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Shared lambda class; classId selects which composable the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda46(
    val viewModel: OfflineCollectionDailyViewModel,
    val state: MutableState<*>,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> dailyRouteDialog(viewModel, state, p1 as Composer, p2 as Int)
        else -> dailyRedesignDialog(viewModel, state, p1 as Composer, p2 as Int)
    }
}
