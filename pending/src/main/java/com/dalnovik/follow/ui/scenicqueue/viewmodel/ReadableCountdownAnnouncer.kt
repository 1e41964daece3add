/*
 * Speaks the closing countdown before the deadline: an intro stating the seconds left, then each
 * number down to 1. Each chunk starts early by its estimated speech length so it ends on its
 * second mark. Cancellation and the deadline are checked before the waits and the speech.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

private class ReadableCountdownAnnouncer(
    private val model: ScenicQueueViewModel,
    private val timing: CoercedShootingTiming,
    private val deadlineElapsedRt: Long,
) {
    suspend fun run(scope: CoroutineScope) {
        val total = timing.totalSeconds
        // Clamps the threshold into 1..total; for example, a threshold of 10 with a total of 5
        // gives 5.
        val n = timing.readableThresholdSeconds.coerceAtMost(total).coerceAtLeast(1)
        scope.coroutineContext.ensureActive()
        if (deadlineElapsedRt <= SystemClock.elapsedRealtime()) return

        val introChunk = "当前剩余拍摄时间还剩${n}秒"
        val introStart =
            deadlineElapsedRt - n * 1000L -
                model.aliyunNlsTtsManager
                    .estimateAnnouncementDurationMillis(introChunk)
        val introWait = introStart - SystemClock.elapsedRealtime()
        if (introWait > 0L) delay(introWait)
        scope.coroutineContext.ensureActive()
        model.aliyunNlsTtsManager.speakPlainTextOnceAwait(introChunk)

        // Number s aims to end at the deadline minus s seconds. Because speech is awaited, a late
        // utterance shortens the next wait or removes it.
        for (s in n - 1 downTo 1) {
            scope.coroutineContext.ensureActive()
            if (deadlineElapsedRt <= SystemClock.elapsedRealtime()) return
            val numChunk = s.toString()
            val startElapsed =
                deadlineElapsedRt - s * 1000L -
                    model.aliyunNlsTtsManager
                        .estimateAnnouncementDurationMillis(numChunk)
            val waitMs = startElapsed - SystemClock.elapsedRealtime()
            if (waitMs > 0L) delay(waitMs)
            scope.coroutineContext.ensureActive()
            model.aliyunNlsTtsManager.speakPlainTextOnceAwait(numChunk)
        }
    }
}
