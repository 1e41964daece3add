/*
 * Tells the transfer repository that uploading finished for the task's folder, sending the folder
 * id in its string form.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.CoroutineScope

internal class UploadCompletedNotifier(
    private val manager: UploadManager,
    private val task: UploadTaskEntity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {
        manager.transferRepository.sendUploadCompleted(task.folderId.toString())
    }
}
