/*
 * Releases the native TTS engine while holding engineMutex, passing true.
 */
package com.dalnovik.follow.voice.tts

import kotlinx.coroutines.sync.withLock

suspend fun AliyunNlsTtsManager.releaseNativeTtsAfterPreferenceChange() {
    engineMutex.withLock {
        releaseNativeTtsLocked(true)
    }
}
