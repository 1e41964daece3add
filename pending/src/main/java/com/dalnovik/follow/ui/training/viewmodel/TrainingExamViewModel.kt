package com.dalnovik.follow.ui.training.viewmodel

import com.google.android.gms.internal.mlkit_common.zzqw
import com.dalnovik.follow.ui.training.data.TrainingContext
import com.dalnovik.follow.ui.training.data.TrainingDataSource

import kotlinx.coroutines.sync.withLock

class TrainingExamViewModel(
    private val source: TrainingDataSource,
    val taskId: String,
    startRequested: Boolean,
    private val resetDraft: Boolean,
    private val context: TrainingContext?,
    private val pendingStore: PendingSubmissionStore,
    private val maxDraftScanPages: Int = 500
) {

    suspend fun load() {
        draftMutex.withLock {
            authorize()
            val boundContext = context ?: throw zzqw.identityChanged()
            try {
                pendingSubmission = pendingStore.load(boundContext, taskId)
                storageFailed = false
            } catch (error: Exception) {
                storageFailed = true
                throw error
            }
            // A stored pending submission takes priority, so task, paper and draft loading are
            // skipped.
            if (pendingSubmission != null) {
                recoverSubmission()
            } else {
                val detail = source.task(taskId)
                // authorize() is repeated after every suspending source call, so the check runs
                // again before any fetched result is used.
                authorize()
                val progressSnapshot = source.progress(taskId)
                authorize()
                task = detail.summary
                progress = progressSnapshot
                requireExamAllowed()
                val paperId = task?.paperSnapshotId ?: invalidPaper()
                val paperInfo = source.paper(paperId, taskId)
                authorize()
                if (paperInfo.id != paperId ||
                    paperInfo.questionCount !in 1..500 ||
                    paperInfo.scoring != "equal-percentage-v1"
                ) {
                    throw IllegalArgumentException("试卷信息无效，请重新加载")
                }
                // Per-paper state is cleared only when the paper id changes. Reloading the same
                // paper keeps answers, draft indices and queued work.
                if (paper?.id != paperInfo.id) {
                    questions.clear()
                    answers.clear()
                    loadedDraftIndices.clear()
                    desired.clear()
                    inFlight = null
                    pendingReset = null
                    pendingPosition = null
                    revision = 0
                    restoredPaperId = null
                    persistedDraft = null
                }
                paper = paperInfo
                restoreDraft()
                val cursorPage = source.draft(0, 0, taskId)
                authorize()
                applyMetadata(cursorPage)
                // A pending position takes precedence over the cursor's last order. With 20
                // questions, order 7 gives index 6, while 0, 21 or null fall back to index 0.
                val targetIndex = (pendingPosition ?: cursorPage.lastQuestionOrder)
                    .takeIf { it in 1..questionCount }
                    ?.minus(1)
                    ?: 0
                currentIndex = targetIndex
                hasLoaded = true
                // Confirmation is needed only when a reset was asked for, was not requested
                // initially, and none is queued.
                requiresResetConfirmation = resetDraft && !initialResetRequested && pendingReset == null
                if (pendingReset != null) {
                    performReset()
                } else {
                    loadCurrentPage()
                }
                persistDraft()
            }
        }
        // This runs after the lock is released. No save is scheduled while a reset awaits
        // confirmation.
        if (!requiresResetConfirmation && canAutomaticallySave()) {
            scheduleSave(0L)
        }
    }

    suspend fun onVisible() {
        authorize()
    }

}
