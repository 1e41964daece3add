/*
 * Prepares the engine for the call loop while holding engineMutex, so the lock stays held
 * throughout the IO-thread setup.
 */
package com.dalnovik.follow.voice.tts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun prepareQueueTtsEngine(manager: AliyunNlsTtsManager): Boolean =
    manager.engineMutex.withLock {
        withContext(Dispatchers.IO) { manager.prepareEngineLocked(isCallLoop = true) }
    }
