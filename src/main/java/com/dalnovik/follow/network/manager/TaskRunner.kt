package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The upload manager's background jobs (one per launch in startBackgroundTasks) and the steps of
 * a single queued upload.
 */
internal object TaskRunner {
    suspend fun observeTasksAdded(manager: UploadManager) = manager.observeTasksAdded()

    suspend fun observeStartUploadCommands(manager: UploadManager) = manager.observeStartUploadCommands()

    suspend fun observeCancelUploadCommands(manager: UploadManager) = manager.observeCancelUploadCommands()

    suspend fun observeRetryUploadCommands(manager: UploadManager) = manager.observeRetryUploadCommands()

    suspend fun observeUploadTasks(manager: UploadManager) = manager.observeUploadTasks()

    suspend fun pollTasks(manager: UploadManager) = manager.pollTasks()

    // One sweep at start; the daily loop below waits a day before its first one.
    fun cleanExpiredCheckpoints(manager: UploadManager) = manager.cleanExpiredCheckpoints()

    // Every 24 hours; the delay comes first, and cancelling the scope ends the loop.
    suspend fun scheduleCheckpointCleanup(manager: UploadManager) {
        while (true) {
            delay(86400000L)
            withContext(Dispatchers.IO) { manager.cleanExpiredCheckpoints() }
        }
    }

    suspend fun uploadTask(manager: UploadManager, task: UploadTaskEntity) = manager.runUploadTask(task)

    /**
     * The uploaded URL is pushed to the server; once it is taken, the task's folder is announced
     * as completed. The checkpoint is removed after the push result has been handled.
     */
    suspend fun afterUploadSuccess(manager: UploadManager, task: UploadTaskEntity, url: String) {
        manager.networkRepository.pushUrlByAliyun(scenicid = task.scenicId, folderId = task.folderId, url = url)
            .flowOn(Dispatchers.IO)
            .asResult()
            .collect { result ->
                if (result is Result.Success) {
                    manager.applicationScope.launch { manager.transferRepository.sendUploadCompleted(task.folderId.toString()) }
                }
            }
        manager.aliyunOSSUtil.cleanCheckpointFileForTask(manager.context, task.id)
    }
}

/** Deletes a removed task's checkpoint files. */
internal fun removeTaskFiles(manager: UploadManager, taskId: String) =
    manager.aliyunOSSUtil.cleanCheckpointFileForTask(manager.context, taskId)

/** OSS progress (total, current) of a queued task, stored in its row as a percentage. */
internal class UploadProgressListener(
    private val manager: UploadManager,
    private val task: UploadTaskEntity
) : (Long, Long) -> Unit {
    override fun invoke(total: Long, current: Long) {
        val progress = if (total > 0) (current * 100 / total).toInt() else 0
        manager.applicationScope.launch(block = UploadProgressAction(manager, task, progress, current))
    }
}
