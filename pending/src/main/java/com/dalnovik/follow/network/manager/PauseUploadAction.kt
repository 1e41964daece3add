/*
 * Wraps a pause request for one task id as a suspend block that only calls the manager's
 * pauseTask.
 */
package com.dalnovik.follow.network.manager

import kotlinx.coroutines.CoroutineScope

internal class PauseUploadAction(
    private val manager: UploadManager,
    private val taskId: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {
        manager.pauseTask(taskId)
    }
}
