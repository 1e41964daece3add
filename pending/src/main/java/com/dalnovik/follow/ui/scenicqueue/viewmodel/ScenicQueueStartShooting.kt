/*
 * Runs a timed shooting session on the view model, using three coroutines. The interval job and
 * the spoken-countdown job run on Dispatchers.Default, while the caller's loop publishes the
 * remaining whole seconds until the deadline. However the loop ends, the finally block cancels
 * both jobs, stops the announcement and clears the timed queue number, record id, seconds and
 * session job. Only on expiry does it finish the record, or refresh the queue lists when there is
 * no valid id. Any caught failure is rethrown last.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.os.SystemClock
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.min

/**
 * Runs one timed shooting session: ticks the remaining seconds until the deadline,
 * then cleans up and either finishes the queue record or refreshes the queue.
 */
internal suspend fun ScenicQueueViewModel.scenicQueueStartShooting(
    totalSeconds: Int,
    qn: String,
    timing: CoercedShootingTiming
) {
    coroutineScope {
        val startedAt = SystemClock.elapsedRealtime()
        // The deadline uses elapsedRealtime, so wall-clock changes do not move it; for example, 60
        // seconds started at 5000 ms ends at 65000.
        val deadline = totalSeconds * 1000L + startedAt
        val intervalJob = launch(Dispatchers.Default) {
            scenicQueueIntervalJob(this@scenicQueueStartShooting, qn, timing, startedAt, deadline)
        }
        val readJob = launch(Dispatchers.Default) {
            scenicQueueStartShootingReadJob(timing, deadline)
        }
        var expired = false
        var failure: Throwable? = null
        try {
            while (isActive) {
                val remainMs = deadline - SystemClock.elapsedRealtime()
                // Rounding up shows 1200 ms as 2 and 1 ms as 1, and the coercion keeps an overrun
                // at 0.
                val remainSeconds = ceil(remainMs / 1000.0).toInt().coerceAtLeast(0)
                _shootingRemainSeconds.value = remainSeconds
                if (remainMs <= 0) {
                    expired = true
                    break
                }
                // The loop waits at most 300 ms; with 120 ms left it waits exactly 120, so the
                // next check lands on the deadline.
                delay(min(300L, remainMs.coerceAtMost(350L)))
            }
        } catch (t: Throwable) {
            // This also catches cancellation, which leaves expired false, so a cancelled session
            // cleans up without finishing the record.
            failure = t
        } finally {
            intervalJob.cancel()
            readJob.cancel()
            aliyunNlsTtsManager.interruptShootingAnnouncement()
            // The record id and queue number are read before the lines below clear them.
            val finishRecordId = _shootingTimedRecordId.value
            val finishQueueNo = (_shootingTimedQueueNo.value ?: qn).trim()
            _shootingTimedQueueNo.value = null
            _shootingRemainSeconds.value = 0
            _shootingTimedRecordId.value = null
            shootingSessionJob = null
            // An id below 1 counts as no record.
            if (expired && finishRecordId != null && finishRecordId >= 1L) {
                scenicQueueFinishRequest(
                    ScenicQueuePendingFinish(
                        finishRecordId,
                        finishQueueNo
                    )
                )
            } else if (expired) {
                Toaster.show("${qn}已完成拍摄，请下一位拍摄")
                refreshQueueStats()
                refreshCurrentQueue(true)
                refreshSkippedQueue(false)
            }
            failure?.let { throw it }
        }
    }
}
