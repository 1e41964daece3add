/*
 * Hands one queue number's timing, shooting start and deadline to the view model's interval
 * announcement routine.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

private class IntervalJobTask(
    private val model: ScenicQueueViewModel,
    private val qn: String,
    private val timing: CoercedShootingTiming,
    private val shootStartRt: Long,
    private val deadline: Long,
) {
    suspend fun run() {
        model.runIntervalShootingAnnouncements(qn, timing, shootStartRt, deadline)
    }
}
