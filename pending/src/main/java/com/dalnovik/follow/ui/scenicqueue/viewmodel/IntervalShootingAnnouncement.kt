/*
 * Speaks one remaining-time reminder for a queue number. It is timed so the estimated speech ends
 * at an interval boundary counted from the shooting start.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.os.SystemClock
import com.dalnovik.follow.voice.tts.formatScenicQueueNoForTts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private class IntervalShootingAnnouncement(
    private val queueNo: String,
    private val remSec: Int,
    private val model: ScenicQueueViewModel,
    private val shootStartElapsedRt: Long,
    private val boundarySnapshot: Int,
) {
    suspend fun run(scope: CoroutineScope) {
            val prefix = queueNo.formatScenicQueueNoForTts()
            val mins = remSec / 60
            val secs = remSec % 60
            // Minutes are spoken only when at least one remains; for example, 125 seconds reads as
            // 2 minutes 5 seconds.
            val chunk =
                if (mins > 0) {
                    "$prefix，游客拍摄时间还剩${mins}分钟${secs}秒"
                } else {
                    "$prefix，游客拍摄时间还剩${secs}秒"
                }
            val ttsMs =
                model.aliyunNlsTtsManager
                    .estimateAnnouncementDurationMillis(chunk)
            // Starts early by the estimated speech length so the speech ends on the boundary; for
            // example, a start of 10 000 ms, a 60 s boundary and 2 000 ms of speech give 68 000
            // ms.
            val targetSoundStartElapsed = shootStartElapsedRt + boundarySnapshot * 1000L - ttsMs
            val waitMs = targetSoundStartElapsed - SystemClock.elapsedRealtime()
            if (waitMs > 0L) {
                delay(waitMs)
            }
            // When the start is already late there is no delay, so this check is what skips
            // speaking after cancellation.
            if (!scope.isActive) return
            model.aliyunNlsTtsManager.speakPlainTextOnceAwait(chunk)
    }
}
