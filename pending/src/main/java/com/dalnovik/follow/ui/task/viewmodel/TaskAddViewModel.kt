package com.dalnovik.follow.ui.task.viewmodel

import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

class TaskAddViewModel(val uploadManager: UploadManager) {

    /**
     * Suspending call: it must run in a coroutine and returns only when uploadOnlyTask returns.
     */
    suspend fun uploadFile(task: UploadTaskEntity, taskId: String, totalCount: Int) {
        uploadManager.uploadOnlyTask(
            task,
            { startTaskId ->
            },
            { uploadedCount, totalCount ->
            },
            { uploadFile, icon, allCompleted ->
            }
        )
    }
}
