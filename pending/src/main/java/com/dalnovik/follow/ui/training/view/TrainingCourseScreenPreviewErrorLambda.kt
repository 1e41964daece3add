/*
 * Passes a preview failure message, tagged with the captured document's requestId, to
 * viewModel.onPreviewFailed.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

/** Reports a preview failure for [document] to the view model. */
class TrainingCourseScreenPreviewErrorLambda(
    val viewModel: TrainingReadingViewModel,
    val document: TrainingPreviewDocument,
    val variant: Int,
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        // All three branches read requestId and make the same call, so variant does not change the
        // outcome.
        when (variant) {
            0 -> {
                val requestId = document.requestId
                viewModel.onPreviewFailed(requestId, message)
            }
            1 -> {
                val requestId = document.requestId
                viewModel.onPreviewFailed(requestId, message)
            }
            else -> {
                val requestId = document.requestId
                viewModel.onPreviewFailed(requestId, message)
            }
        }
    }
}
