/*
 * When run, deletes the stored checkpoint file for one task id through the OSS helper, using the
 * manager's context.
 */
package com.dalnovik.follow.network.manager

import kotlinx.coroutines.CoroutineScope

internal class RemoveTaskCleanupAction(
    private val manager: UploadManager,
    private val taskId: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {
        manager.aliyunOSSUtil.cleanCheckpointFileForTask(
            manager.context,
            taskId
        )
    }
}
