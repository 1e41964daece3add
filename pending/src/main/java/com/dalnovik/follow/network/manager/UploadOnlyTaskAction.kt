/*
 * Runs a single upload task as a suspendable function of a coroutine scope. It hands
 * executeUploadOnlyTask callbacks bound to the manager and this task, along with the caller's
 * success, failure and progress handlers, and returns whatever that call returns.
 */
package com.dalnovik.follow.network.manager

import com.google.android.gms.internal.mlkit_common.zzpg
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 仅上传单个任务，返回上传执行的结果
 */
class UploadOnlyTaskAction(
    private val manager: UploadManager,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (String) -> Unit,
    private val task: UploadTaskEntity,
    private val onProgress: (String, Int) -> Unit
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return zzpg.executeUploadOnlyTask(
            UploadTrackerCallback(manager),
            UploadTaskCallback(manager, task),
            UploadProgressCallback(manager, task, onProgress),
            suspend {
                // When this suspending block is invoked, it sends the task through the manager's
                // failure handling.
                manager.handleUploadFailure(task)
            },
            onSuccess,
            onFailure,
            UploadNoopCallback()
        )
    }
}
