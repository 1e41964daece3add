/*
 * Asks the view model to restore the online state once the pager tab is ready; the effect is keyed
 * only on readiness.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

@Composable
internal fun RestoreOnlineStateWhenReady(
    isPagerTabReady: Boolean,
    sharedViewModel: HomeViewModel,
) {
    LaunchedEffect(isPagerTabReady) {
        if (!isPagerTabReady) return@LaunchedEffect
        sharedViewModel.ensureOnlineStateRestored()
    }
}
