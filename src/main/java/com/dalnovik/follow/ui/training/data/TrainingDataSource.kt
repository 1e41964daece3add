/*
 * Declares the suspend calls the training screens use: the learner's summary, cursor-paged tasks
 * and attempts, one task's info, progress and paper, offset-paged questions and drafts, and the
 * draft save, reset and submit writes. Each implementation is built for one session, which it
 * exposes as [context].
 */
package com.dalnovik.follow.ui.training.data

/**
 * Training 数据源统一契约。
 */
interface TrainingDataSource {
    /** The session context the source was built for; null without a store_user session. */
    val context: TrainingContext?
    /** Throws [TrainingRemoteError] when the session this source was built for is gone. */
    suspend fun ensureIdentity()
    suspend fun summary(): TrainingSummary
    suspend fun tasks(status: TrainingLearnerStatus, keyword: String, cursor: String?, limit: Int): TrainingPage<TrainingTaskSummary>
    /**
     * Every filter has a default, so calling it with no arguments asks for up to 20 attempts.
     */
    suspend fun attempts(taskId: String? = null, submissionId: String? = null, cursor: String? = null, limit: Int = 20): TrainingPage<TrainingAttemptSummary>
    suspend fun attempt(attemptId: String): TrainingAttemptDetail
    suspend fun reviews(limit: Int, attemptId: String, cursor: String?): TrainingReviewPage
    suspend fun trainingInfo(taskId: String): TrainingTaskInfoResponse
    suspend fun task(taskId: String): TrainingTaskDetail
    suspend fun progress(taskId: String): TrainingProgressSnapshot
    suspend fun paper(taskId: String): TrainingPaperInfo
    /**
     * Questions and drafts are paged by offset and limit, unlike tasks and attempts, which are
     * paged by cursor.
     */
    suspend fun questions(paperSnapshotId: String, taskId: String, offset: Int, limit: Int): TrainingQuestionPage
    suspend fun draft(offset: Int, limit: Int, taskId: String): TrainingDraftPage
    suspend fun saveDraft(taskId: String, request: TrainingDraftSaveRequest): TrainingDraftConfirmation
    suspend fun resetDraft(taskId: String, request: TrainingDraftResetRequest): TrainingDraftConfirmation
    suspend fun submit(taskId: String, request: TrainingSubmissionRequest): TrainingSubmissionResult
}
