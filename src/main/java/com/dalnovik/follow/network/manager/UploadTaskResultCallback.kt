/*
 * Reports the outcome of one upload attempt. The flag fixed at construction decides whether the
 * string is a file address or an error. Handling is launched in the manager's application scope,
 * so invoke returns at once, and the deferred completes only after the database work finishes.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * uploadTask 中的上传回调：成功时参数为文件地址，失败时参数为错误信息
 */
class UploadTaskResultCallback(
    private val manager: UploadManager,
    private val task: UploadTaskEntity,
    private val continuation: CompletableDeferred<Boolean>,
    private val isSuccess: Boolean
) : (String) -> Unit {
    override fun invoke(result: String) {
        manager.applicationScope.launch {
            if (isSuccess) {
                manager.handleUploadSuccess(task, result)
                continuation.complete(true)
            } else {
                // Check if cancelled
                if (result == "__CANCELLED__") {
                    // A cancellation marker pauses the task instead of running it through failure
                    // handling.
                    manager.localDataSource.uploadTaskDao.updateTaskStatusOnly(task.id, UploadStatus.PAUSED)
                } else {
                    manager.handleUploadFailure(task)
                }
                continuation.complete(false)
            }
        }
    }
}
