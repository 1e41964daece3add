/*
 * Holds the immutable screen state for a training exam session: the loaded task, progress and
 * paper, the current question with its selections, and flags for saving, submission, reset and
 * recovery. Three derived properties combine these flags: canRetryPage permits reloading only
 * before the page is ready, hasEditableContent requires a ready page, and canEdit further requires
 * that no operation is busy.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingAttemptSummary
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingPaperInfo
import com.dalnovik.follow.ui.training.data.TrainingProgressSnapshot
import com.dalnovik.follow.ui.training.data.TrainingQuestionItem
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary

/**
 * Every field has a default, so a no-argument instance is an empty, not-ready state.
 */
data class TrainingExamUiState(
    val task: TrainingTaskSummary? = null,
    val progress: TrainingProgressSnapshot? = null,
    val paper: TrainingPaperInfo? = null,
    val currentIndex: Int = 0,
    val question: TrainingQuestionItem? = null,
    val selectedOptionIds: Set<String> = emptySet(),
    val confirmedSelectedOptionIds: Set<String> = emptySet(),
    val answeredQuestionOrders: Set<Int> = emptySet(),
    val draftRevision: Int = 0,
    val isBusy: Boolean = false,
    val isPageReady: Boolean = false,
    val hasPendingMutation: Boolean = false,
    val hasPendingSubmission: Boolean = false,
    val recoveryStorageFailed: Boolean = false,
    val needsDraftRefresh: Boolean = false,
    val isIdentityInvalid: Boolean = false,
    val shouldExit: Boolean = false,
    val requiresResetConfirmation: Boolean = false,
    val errorMessage: String? = null,
    val operationMessage: String? = null,
    val submittedAttempt: TrainingAttemptSummary? = null,
    val submittedResult: TrainingAttemptDetail? = null,
    val isSaving: Boolean = false,
    val hasUnsavedAnswers: Boolean = false,
    val saveErrorMessage: String? = null,
    val requiresConflictConfirmation: Boolean = false,
    val hasPendingReset: Boolean = false
) {
    /**
     * Falls back to 0 while no paper is loaded.
     */
    val questionCount: Int get() = paper?.questionCount ?: 0
    /**
     * True only when a paper exists but the page is not ready, nothing is busy, blocking or
     * submitted, and progress allows the exam.
     */
    val canRetryPage: Boolean
        get() = !isBusy &&
            !isIdentityInvalid &&
            !shouldExit &&
            !requiresResetConfirmation &&
            !hasPendingReset &&
            !hasPendingSubmission &&
            !recoveryStorageFailed &&
            submittedAttempt == null &&
            paper != null &&
            !isPageReady &&
            progress?.let {
                // A null progress makes the let return null, which is not true, so retry stays off
                // without progress.
                it.canStartExam && it.learnerStatus == TrainingLearnerStatus.PENDING
            } == true
    /**
     * Requires isPageReady where canRetryPage requires its absence, so the two are never true
     * together.
     */
    val hasEditableContent: Boolean
        get() = !isIdentityInvalid &&
            !shouldExit &&
            !requiresResetConfirmation &&
            !hasPendingReset &&
            !hasPendingSubmission &&
            !recoveryStorageFailed &&
            !needsDraftRefresh &&
            submittedAttempt == null &&
            progress?.let {
                it.canStartExam && it.learnerStatus == TrainingLearnerStatus.PENDING
            } == true &&
            paper != null &&
            isPageReady
    /**
     * Adds the isBusy check, so content can count as editable while a running operation still
     * blocks edits.
     */
    val canEdit: Boolean
        get() = !isBusy && hasEditableContent
}
