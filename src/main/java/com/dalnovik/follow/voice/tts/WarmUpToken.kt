package com.dalnovik.follow.voice.tts

/**
 * Fetches tokens ahead of use; any exception is dropped.
 */
suspend fun AliyunNlsTtsManager.warmUpToken() {
    try {
        refreshStsAndNlsTokenLocked()
    } catch (e: Exception) {
        // A failed warm-up is ignored; the token is fetched again when the engine is prepared
    }
}
