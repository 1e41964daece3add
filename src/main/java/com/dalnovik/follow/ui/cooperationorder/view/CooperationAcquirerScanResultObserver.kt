/*
 * Hands a back-stack entry to the view model to observe scan code results.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel

internal fun observeScanResult(entry: NavBackStackEntry, viewModel: CooperationAcquirerViewModel) {
    viewModel.observeScanCodeResult(entry)
}
