/*
 * Refreshes the draft only; unlike the save refresh, nothing is persisted afterwards.
 */
package com.dalnovik.follow.ui.training.viewmodel

private suspend fun TrainingExamViewModel.sendSubmissionRefresh() {
    refreshDraft()
}
