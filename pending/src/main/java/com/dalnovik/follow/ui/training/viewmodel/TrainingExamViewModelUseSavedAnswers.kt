/*
 * Drops pending edits and clears conflict and save-error state under draftMutex, then persists the
 * refreshed draft.
 */
package com.dalnovik.follow.ui.training.viewmodel

import kotlinx.coroutines.sync.withLock

internal suspend fun TrainingExamViewModel.useSavedAnswers() = draftMutex.withLock {
    authorize(); refreshDraft(); desired.clear(); pendingPosition = null; conflictConfirmation = false; saveError = null; persistDraft()
}
