/*
 * Moves to a question and persists the position under draftMutex.
 */
package com.dalnovik.follow.ui.training.viewmodel

import kotlinx.coroutines.sync.withLock

private suspend fun TrainingExamViewModel.goToQuestionLocked(index: Int) {
  draftMutex.withLock {
    authorize()
    currentIndex = index
    loadCurrentPage()
    // pendingPosition stores index plus one, so index 2 records 3.
    pendingPosition = index + 1
    persistDraft()
  }
  if (canAutomaticallySave()) scheduleSave()
}
