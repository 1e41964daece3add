/*
 * Under draftMutex, authorizes; on a retry it refreshes when needed, clears saveError and
 * persists; then it drains if automatic saving is allowed.
 */
package com.dalnovik.follow.ui.training.viewmodel

import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

private suspend fun TrainingExamViewModel.startWriterJob(retrying: Boolean) {
    try {
        draftMutex.withLock {
            authorize()
            if (retrying) {
                if (needsDraftRefresh) {
                    refreshDraft()
                }
                saveError = null
                persistDraft()
            }
            if (canAutomaticallySave()) {
                drainDraft()
            }
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        reportSave(cause)
    } finally {
        // publish runs on every exit, including cancellation.
        publish()
    }
}
