package com.dalnovik.follow.ui.training.data

/** The local pending-submission record cannot be used. */
class TrainingPendingSubmissionError(val reason: Reason, message: String) : Exception(message) {
    enum class Reason { ALREADY_PENDING, INVALID }
}
