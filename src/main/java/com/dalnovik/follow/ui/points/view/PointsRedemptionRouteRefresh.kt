/*
 * Reloads the points overview and withdraw list when the back stack entry's saved state holds a
 * true refresh flag, then clears that flag.
 */
package com.dalnovik.follow.ui.points.view

import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel

internal suspend fun refreshPointsRedemptionIfRequested(
    entry: NavBackStackEntry?,
    viewModel: PointsRedemptionViewModel,
) {
    val shouldRefresh = entry?.savedStateHandle?.get<Boolean>("refresh") == true
    if (shouldRefresh) {
        viewModel.refreshOverview()
        viewModel.refreshWithdrawList(true)
        // Removing the flag stops the next call from refreshing again; a null entry or a missing
        // or false flag skips everything.
        entry?.savedStateHandle?.remove<Boolean>("refresh")
    }
}
