/*
 * Refreshes the draft and only then persists it, so the persisted draft is the refreshed one.
 */
package com.dalnovik.follow.ui.training.viewmodel

private suspend fun TrainingExamViewModel.sendSaveRefresh() {
    refreshDraft()
    persistDraft()
}
