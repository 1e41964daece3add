/*
 * Appends the next page of up to 20 attachments, fetched with the saved cursor, and moves the
 * cursor forward. Cancellation and access-revoked errors propagate to the caller. Any other
 * failure only sets an error message and leaves the list and cursor unchanged.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun TrainingReadingViewModel.loadMoreAttachments(loadGeneration: Int) {
    try {
        // Without a loaded course, no request is made.
        val course = state.value.course ?: return
        val page = (source as TrainingApi).attachments(
            courseSnapshotId = course.id,
            taskId = taskId,
            cursor = attachmentCursor,
            limit = 20,
        )
        checkIdentity(loadGeneration)
        attachmentCursor = page.nextCursor
        mutableState.update {
            it.copy(
                attachments = (it.attachments + page.items).distinctBy { attachment -> attachment.id },
                hasMoreAttachments = page.hasMore,
                errorMessage = null,
            )
        }
    } catch (error: Exception) {
        // On the JVM, the coroutine cancellation type is this class, so rethrowing it keeps
        // cancellation working.
        if (error is CancellationException) throw error
        if (error is TrainingRemoteError && error.isAccessRevoked()) throw error
        mutableState.update { it.copy(errorMessage = "附件列表加载失败，请重试") }
    }
}
