/*
 * Hands refresh-result observation for the given back stack entry to the view model.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel

suspend fun observeRefresh(
    viewModel: PunchPointListViewModel,
    entry: NavBackStackEntry,
) {
    viewModel.observeRefreshResult(entry)
}
