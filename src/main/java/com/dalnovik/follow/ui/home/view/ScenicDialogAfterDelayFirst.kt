/*
 * Once the pager tab is ready, waits 100 ms, then shows the scenic selection dialog only if no
 * scenic is selected.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import kotlinx.coroutines.delay

@Composable
internal fun ScenicDialogAfterDelayFirst(
    isPagerTabReady: Boolean,
    sharedViewModel: HomeViewModel,
) {
    LaunchedEffect(isPagerTabReady) {
        if (!isPagerTabReady) return@LaunchedEffect
        // If readiness changes during this delay, the effect is cancelled and the dialog flag is
        // left unchanged.
        delay(100)
        sharedViewModel.setShowScenicSelectionDialog(!sharedViewModel.hasSelectedScenic())
    }
}
