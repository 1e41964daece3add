package com.dalnovik.follow.voice.tts

import kotlinx.coroutines.sync.withLock

/**
 * Fetches tokens ahead of use; any exception is dropped.
 */
suspend fun AliyunNlsTtsManager.warmUpToken() {
    try {
        engineMutex.withLock { refreshStsAndNlsTokenLocked() }
    } catch (e: Exception) {
        // A failed warm-up is ignored; the token is fetched again when the engine is prepared
    }
}
