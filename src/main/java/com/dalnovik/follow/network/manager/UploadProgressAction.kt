/*
 * When run in a coroutine scope, writes one task's upload percentage, uploaded byte count and the
 * current time to that task's database row.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 更新进度
 */
class UploadProgressAction(
    private val manager: UploadManager,
    private val task: UploadTaskEntity,
    private val progress: Int,
    private val uploadedSize: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.localDataSource.uploadTaskDao.updateTaskProgress(
            task.id,
            progress,
            uploadedSize,
            System.currentTimeMillis()
        )
    }
}
