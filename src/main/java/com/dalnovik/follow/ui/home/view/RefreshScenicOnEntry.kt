/*
 * Once the pager tab is ready, passes the current navigation back stack entry to the view model's
 * refrsshScenic.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

@Composable
internal fun RefreshScenicOnEntry(
    isPagerTabReady: Boolean,
    backStackEntry: NavBackStackEntry?,
    sharedViewModel: HomeViewModel,
) {
    // Each new back stack entry reruns the refresh, and a null entry does nothing.
    LaunchedEffect(isPagerTabReady, backStackEntry) {
        if (!isPagerTabReady) return@LaunchedEffect
        backStackEntry?.let { sharedViewModel.refrsshScenic(it) }
    }
}
