/*
 * Suspends the caller until the given monitor job has completed.
 */
package com.dalnovik.follow.otgcamera

import kotlinx.coroutines.Job

internal suspend fun awaitActiveMonitor(activeMonitor: Job) {
    activeMonitor.join()
}
