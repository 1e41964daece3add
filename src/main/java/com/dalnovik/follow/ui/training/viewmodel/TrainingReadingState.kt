/*
 * Holds the immutable state of the training reading screen: the task, course, selected attachment
 * preview, attachment paging, reading progress, active seconds and error messages. canStudy is
 * derived from progress and the unavailable flag.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingCourseInfo
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.data.TrainingProgressSnapshot
import com.dalnovik.follow.ui.training.data.TrainingReadingAttachment
import com.dalnovik.follow.ui.training.data.TrainingTaskDetail

data class TrainingReadingState(
    val task: TrainingTaskDetail? = null,
    val course: TrainingCourseInfo? = null,
    val currentAttachmentId: String? = null,
    val document: TrainingPreviewDocument? = null,
    val previewLoading: Boolean = false,
    val previewProgress: Int? = null,
    val previewRendered: Boolean = false,
    val attachmentListError: String? = null,
    val attachments: List<TrainingReadingAttachment> = emptyList(),
    val progress: TrainingProgressSnapshot? = null,
    val hasMoreAttachments: Boolean = false,
    val hasLoadedAttachments: Boolean = false,
    val userBusy: Boolean = false,
    val isReading: Boolean = false,
    val activeSecondsTotal: Int = 0,
    val contentError: String? = null,
    val readingError: String? = null,
    val notice: String? = null,
    val unavailable: Boolean = false,
) {
    /**
     * True only when progress is present, allows study, reading is not completed, the learner is
     * still PENDING, and unavailable is false. A null progress makes let return null, which fails
     * the == true check.
     */
    val canStudy: Boolean
        get() = progress?.let {
            it.canStudy && !it.readingCompleted &&
                it.learnerStatus == TrainingLearnerStatus.PENDING && !unavailable
        } == true
}
