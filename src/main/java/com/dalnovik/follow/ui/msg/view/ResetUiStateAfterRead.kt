/*
 * Handles message UI states: after a single-message or all-messages read succeeds, it calls
 * resetUiState on the view model.
 */
package com.dalnovik.follow.ui.msg.view

import com.dalnovik.follow.network.model.entity.MsgState
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.resetUiStateAfterRead(
    uiState: MsgState,
    viewModel: MsgViewModel,
) {
    // Only the two read-success states lead to a call. Error and every other state return without
    // touching the view model.
    when (uiState) {
        is MsgState.Error -> Unit

        MsgState.MessageReadSuccess -> {
            viewModel.resetUiState()
        }

        MsgState.AllMessagesReadSuccess -> {
            viewModel.resetUiState()
        }

        else -> Unit
    }
}
