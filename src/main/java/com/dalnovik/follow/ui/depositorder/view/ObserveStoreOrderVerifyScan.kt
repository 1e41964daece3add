/*
 * Passes the given back-stack entry unchanged to the view model's
 * observeStoreOrderVerifyScanResult, with no other work.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel

fun ObserveStoreOrderVerifyScan(
    viewModel: DepositOrderListViewModel,
    backStackEntry: NavBackStackEntry,
) {
    val entry = backStackEntry
    viewModel.observeStoreOrderVerifyScanResult(entry)
}
