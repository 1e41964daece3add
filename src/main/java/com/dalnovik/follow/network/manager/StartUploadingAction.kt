/*
 * Starts draining the upload queue. It marks the manager as uploading and loads every pending,
 * paused or failed task from the database, rewriting the paused and failed ones as pending. It
 * then appends the result to the manager's queue and starts processing. If nothing is found, the
 * uploading flag is cleared before returning.
 */
package com.dalnovik.follow.network.manager

import kotlinx.coroutines.CoroutineScope

/**
 * 开始处理上传队列
 */
class StartUploadingAction(
    private val manager: UploadManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is set before any database reads, so it is already true while tasks load.
        manager.isUploading = true
        // 从数据库获取 PENDING、PAUSED、FAILED 状态的任务
        var queuedTasks = manager.localDataSource.uploadTaskDao.getTasksByStatuses(
            listOf(com.dalnovik.follow.network.enums.UploadStatus.PENDING, com.dalnovik.follow.network.enums.UploadStatus.PAUSED, com.dalnovik.follow.network.enums.UploadStatus.FAILED)
        )
        // 将非 PENDING 状态的任务重置为 PENDING，然后重新查询
        val needReset = queuedTasks.filter { it.status != com.dalnovik.follow.network.enums.UploadStatus.PENDING }
        // When every loaded task is already pending, both the write and the second query are
        // skipped.
        if (needReset.isNotEmpty()) {
            val resetTasks = needReset.map { it.copy(status = com.dalnovik.follow.network.enums.UploadStatus.PENDING) }
            manager.localDataSource.insertOrUpdateUploadTasks(resetTasks)
            // The tasks are re-read so the queue holds the stored rows; for example, two pending
            // tasks plus one paused task read back as three pending tasks.
            queuedTasks = manager.localDataSource.uploadTaskDao.getTasksByStatuses(
                listOf(com.dalnovik.follow.network.enums.UploadStatus.PENDING, com.dalnovik.follow.network.enums.UploadStatus.PAUSED, com.dalnovik.follow.network.enums.UploadStatus.FAILED)
            )
        }
        if (queuedTasks.isEmpty()) {
            manager.isUploading = false
            return
        }

        // 将任务加入队列
        manager.uploadQueue.addAll(queuedTasks)

        // 开始处理队列
        manager.processQueue()
    }
}
