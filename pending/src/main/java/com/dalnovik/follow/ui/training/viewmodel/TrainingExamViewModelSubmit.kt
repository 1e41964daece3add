/*
 * Submits the exam under draftMutex, resuming an existing pending submission rather than creating
 * another. A new request is built only after the draft is drained and fully saved and every
 * question is answered. It is written to pendingStore before sendSubmission runs.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingPendingSubmission
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionError
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import com.dalnovik.follow.ui.training.data.TrainingSubmissionRequest
import kotlinx.coroutines.sync.withLock

internal suspend fun TrainingExamViewModel.submit(wasEditable: Boolean): Unit = draftMutex.withLock {
    authorize()
    if (pendingSubmission != null) { recoverSubmission(); return@withLock }
    val uid = context ?: throw TrainingRemoteError.identityChanged()
    // Any storage failure sets storageFailed before rethrowing, and the save path below does the
    // same.
    pendingSubmission = try { pendingStore.load(uid, taskId) } catch (e: Exception) { storageFailed = true; throw e }
    if (pendingSubmission != null) { recoverSubmission(); return@withLock }
    check(wasEditable) { "请先恢复当前试题" }
    drainDraft()
    check(!hasUnsaved() && !conflictConfirmation && saveError == null) { "答案尚未确认保存，请先重试保存" }
    check(answeredOrders.size == questionCount) { "还有 ${questionCount - answeredOrders.size} 道题未作答" }
    requireExamAllowed()
    val pending = TrainingPendingSubmission(taskId, TrainingSubmissionRequest(newId(), requirePaper().id, revision), uid)
    try { pendingStore.save(pending) } catch (e: TrainingPendingSubmissionError) {
        // ALREADY_PENDING means another pending record exists, so it is reloaded with load(uid,
        // taskId) and recovered instead of failing.
        if (e.reason != TrainingPendingSubmissionError.Reason.ALREADY_PENDING) { storageFailed = true; throw e }
        pendingSubmission = pendingStore.load(uid, taskId); recoverSubmission(); return@withLock
    } catch (e: Exception) { storageFailed = true; throw e }
    pendingSubmission = pending
    sendSubmission(pending)
}
