/*
 * Ties a one-time message refresh to the lifecycle. When the observed state is RESUMED and the
 * shared flag is still true, it clears the flag and then asks the view model to refresh.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshOnFirstResume(
    viewModel: MsgViewModel,
    lifecycleState: State<Lifecycle.State>,
    isInitialResume: MutableState<Boolean>,
) {
    // Refresh messages only on the first resume.
    if (lifecycleState.value == Lifecycle.State.RESUMED) {
        if (isInitialResume.value) {
            // Because the flag is cleared first, later RESUMED states skip the refresh, provided
            // the same MutableState is passed in.
            isInitialResume.value = false
            viewModel.refreshMessage()
        }
    }
}
