/*
 * Hides the sheet first and suspends until that finishes, then clears both flags and runs after;
 * if hide is cancelled, neither flag changes and after never runs.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

suspend fun closeAnswerCard(
    sheetState: SheetState,
    after: () -> Unit,
    showAnswerCard: MutableState<Boolean>,
    isClosingCard: MutableState<Boolean>,
) {
    sheetState.hide()
    showAnswerCard.value = false
    isClosingCard.value = false
    after()
}
