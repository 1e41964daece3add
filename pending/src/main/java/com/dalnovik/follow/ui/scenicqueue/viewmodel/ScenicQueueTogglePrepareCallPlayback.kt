/*
 * Loops the prepare-call announcement, first stopping the queue-call loop, then speaking the
 * current numbers and pausing 800 ms between rounds. It stops when no numbers remain or the
 * coroutine is cancelled. The finally block always resets the playing flag and job reference.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal suspend fun ScenicQueueViewModel.scenicQueueTogglePrepareCallPlayback() {
    try {
        _prepareCallPlaying.value = true
        aliyunNlsTtsManager.stopQueueCallLoop()
        while (coroutineContext.isActive) {
            val queueNos = prepareCallQueueNos()
            if (queueNos.isEmpty()) break
            val content = prepareCallAnnouncementText(queueNos)
            aliyunNlsTtsManager.speakPlainTextOnceAwait(content)
            if (!coroutineContext.isActive) return
            delay(800L)
        }
    } finally {
        _prepareCallPlaying.value = false
        prepareCallJob = null
    }
}
