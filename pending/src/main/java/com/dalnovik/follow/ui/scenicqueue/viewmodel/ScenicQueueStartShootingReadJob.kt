/*
 * Runs the session's spoken countdown, bounded by the shooting deadline.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

internal suspend fun ScenicQueueViewModel.scenicQueueStartShootingReadJob(
    timing: CoercedShootingTiming,
    deadline: Long
) {
    runReadableCountdownAnnouncements(timing, deadline)
}
