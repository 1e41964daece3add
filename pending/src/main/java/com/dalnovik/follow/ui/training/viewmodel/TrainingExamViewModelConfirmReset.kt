/*
 * Holding draftMutex, wipes local answers and position, records a reset request, persists it and
 * performs the reset.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingDraftResetRequest

import kotlinx.coroutines.sync.withLock

private suspend fun TrainingExamViewModel.confirmResetLocked() {
  draftMutex.withLock {
    authorize()
    requireExamAllowed()
    // Any save still in flight is sent before the draft is refreshed.
    if (inFlight != null) sendSave()
    refreshDraft()
    desired.clear()
    pendingPosition = null
    conflictConfirmation = false
    saveError = null
    initialResetRequested = true
    requiresResetConfirmation = false
    pendingReset = TrainingDraftResetRequest(newId(), requirePaper().id, revision)
    persistDraft()
    performReset()
  }
}
