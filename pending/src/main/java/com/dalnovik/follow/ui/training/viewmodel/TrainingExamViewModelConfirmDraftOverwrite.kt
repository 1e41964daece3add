/*
 * Holding draftMutex, re-authorizes, refreshes the draft, clears conflict and error state, then
 * persists and drains it.
 */
package com.dalnovik.follow.ui.training.viewmodel

import kotlinx.coroutines.sync.withLock

private suspend fun TrainingExamViewModel.confirmDraftOverwriteLocked() {
  draftMutex.withLock {
    authorize()
    refreshDraft()
    conflictConfirmation = false
    saveError = null
    persistDraft()
    drainDraft()
  }
}
