package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import java.net.URI
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class TrainingReadingViewModel(private val source: TrainingDataSource, val taskId: String) {
    /** Loads course metadata, attachments and saved progress in parallel. */
    private suspend fun loadAll(id: String) = coroutineScope {
        // This cast throws when source is not a TrainingApi, failing the whole load.
        val metadata = async { (source as TrainingApi).course(id, taskId) }
        val attachments = async { (source as TrainingApi).attachments(id, taskId, null, 20) }
        val saved = async { (source as TrainingApi).progress(taskId) }
        // If any call fails, coroutineScope cancels the other two and rethrows, so no partial
        // Triple is returned.
        Triple(metadata.await(), attachments.await(), saved.await())
    }

    data class HeartbeatPayload(val sessionId: String, val sequence: Int, val total: Int, val final: Boolean)

    companion object {
        /** Accepts only http(s) URLs that have a host and carry no user info. */
        fun isSafeAttachmentUrl(value: String): Boolean = runCatching {
            // Malformed input makes URI throw, giving false; a missing scheme also yields false.
            val uri = URI(value)
            (uri.scheme.equals("https", ignoreCase = true) || uri.scheme.equals("http", ignoreCase = true)) &&
                !uri.host.isNullOrBlank() && uri.userInfo == null
        }.getOrDefault(false)
    }
}
