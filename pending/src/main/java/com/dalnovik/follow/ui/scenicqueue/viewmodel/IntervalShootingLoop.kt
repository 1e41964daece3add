/*
 * Walks the interval boundaries from the shooting start and launches one timed announcement per
 * boundary without waiting for it, so the reminders are scheduled up front.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class IntervalShootingLoop(
    private val intervalSec: Int,
    private val total: Int,
    private val deadlineElapsedRt: Long,
    private val readableThresholdCeil: Int,
    private val queueNo: String,
    private val model: ScenicQueueViewModel,
    private val shootStartElapsedRt: Long,
) {
    suspend fun run(scope: CoroutineScope) {
        var r = intervalSec
        while (r < total) {
            // Boundaries are no longer scheduled once the deadline has passed.
            if (deadlineElapsedRt <= SystemClock.elapsedRealtime()) break
            val remSec = total - r
            // Stops where the readable countdown takes over; for example, a total of 300, an
            // interval of 60 and a threshold of 10 schedule 240, 180, 120 and 60.
            if (remSec <= readableThresholdCeil) return
            val boundarySnapshot = r
            scope.launch(Dispatchers.Default) {
                IntervalShootingAnnouncement(
                    queueNo,
                    remSec,
                    model,
                    shootStartElapsedRt,
                    boundarySnapshot,
                ).run(this)
            }
            r += intervalSec
        }
    }
}
