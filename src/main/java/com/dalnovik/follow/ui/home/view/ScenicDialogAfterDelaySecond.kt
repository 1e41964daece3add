/*
 * After the pager tab becomes ready and 100 ms pass, sets the scenic selection dialog visible
 * exactly when no scenic is selected.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import kotlinx.coroutines.delay

@Composable
internal fun ScenicDialogAfterDelaySecond(
    isPagerTabReady: Boolean,
    sharedViewModel: HomeViewModel,
) {
    LaunchedEffect(isPagerTabReady) {
        if (!isPagerTabReady) return@LaunchedEffect
        // A readiness change during this wait cancels the effect before the dialog flag is
        // written.
        delay(100)
        sharedViewModel.setShowScenicSelectionDialog(!sharedViewModel.hasSelectedScenic())
    }
}
