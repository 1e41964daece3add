/*
 * Consumes a one-shot "refresh" Boolean from the back-stack entry's saved state and reloads the
 * wallet summary and withdraw data when the flag is true.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel

internal fun walletRouteRefresh(backStackEntry: NavBackStackEntry?, viewModel: WalletViewModel) {
    val shouldRefresh = backStackEntry?.savedStateHandle?.get<Boolean>("refresh") ?: false
    if (!shouldRefresh) return
    viewModel.refreshSummary()
    viewModel.refreshWithdraw()
    // The flag is removed only after both reloads, so one flag triggers one reload.
    backStackEntry?.savedStateHandle?.remove<Boolean>("refresh")
}
