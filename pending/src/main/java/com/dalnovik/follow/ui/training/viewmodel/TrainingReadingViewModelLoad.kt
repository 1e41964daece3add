/*
 * Loads the current task, its course snapshot and the first attachment page, then opens the first
 * attachment. Reading is paused and flushed, and the loading flags are set before any request.
 * Both the task summary and the snapshot must allow viewing the course.
 * checkIdentity(loadGeneration) runs after each suspending fetch, before state is written. The
 * finally block clears isLoading only for the generation that is still current.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun TrainingReadingViewModel.load(loadGeneration: Int) {
    // Pause and flush run before the fetch, so the old task's reading is settled before its state
    // is replaced.
    pauseReading()
    flush()
    mutableState.update {
        it.copy(
            isLoading = true,
            isLoadError = null,
            isPreviewLoading = false,
            previewError = null,
        )
    }
    try {
        val detail = (source as TrainingApi).task(taskId)
        checkIdentity(loadGeneration)
        if (!detail.summary.learning.canViewCourse) {
            throw TrainingRemoteError(
                code = 150101,
                message = "当前任务不能查看课程",
                retryable = false,
            )
        }
        val courseSnapshotId = detail.summary.courseSnapshotId
        // loaded holds the course in first, an attachment page in second and the snapshot in
        // third; coroutineScope waits for all of its child work.
        val loaded = coroutineScope { loadCourseSnapshot(courseSnapshotId) }
        checkIdentity(loadGeneration)
        val snapshot = loaded.third
        // The snapshot check repeats the summary check and raises the same non-retryable code
        // 150101.
        if (!snapshot.canViewCourse) {
            throw TrainingRemoteError(
                code = 150101,
                message = "当前任务不能查看课程",
                retryable = false,
            )
        }
        val course = loaded.first
        val currentCourseId = state.value.course?.id
        // Documents are cleared only when the course id changes, so reloading the same course
        // keeps them.
        if (currentCourseId != course.id) clearDocuments()
        // distinctBy keeps the first item for each id: ids [a, b, a] become [a, b].
        val attachments = loaded.second.items.distinctBy { it.id }
        attachmentCursor = loaded.second.nextCursor
        mutableState.update {
            it.copy(
                task = detail,
                course = course,
                snapshot = snapshot,
                attachments = attachments,
                hasMoreAttachments = loaded.second.hasMore,
                lastStatus = null,
                currentAttachment = null,
                errorMessage = null,
                isLoadingMoreAttachments = false,
            )
        }
        // State is already committed here, so an empty list still shows the course and then throws
        // code 150111.
        val firstAttachment = attachments.firstOrNull()
            ?: throw TrainingRemoteError(
                code = 150111,
                message = "当前课程暂无可预览附件",
                retryable = false,
            )
        openAttachment(firstAttachment.id, loadGeneration, false)
    } finally {
        // Only clear the loading flag if no newer load has taken over.
        if (generation == loadGeneration) {
            mutableState.update { it.copy(isLoading = false) }
        }
    }
}
