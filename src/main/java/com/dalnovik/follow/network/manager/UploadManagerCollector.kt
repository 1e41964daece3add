/*
 * Forwards flow emissions to UploadManager: task lists are queued or split into pending and
 * completed state, and each string value triggers a resume, cancel or retry call.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class UploadManagerCollector(private val manager: UploadManager) :
    FlowCollector<List<UploadTaskEntity>> {
    override suspend fun emit(value: List<UploadTaskEntity>) {
        manager.addTasksToQueue(value)
    }

}

internal class StartUploadCollector(private val manager: UploadManager) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        manager.resumeUpload(value)
    }

}

internal class CancelUploadCollector(private val manager: UploadManager) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // removeTask runs in a new coroutine on applicationScope, so emit returns before the
        // removal finishes.
        manager.applicationScope.launch {
            manager.removeTask(value)
        }
    }

}

internal class RetryUploadCollector(private val manager: UploadManager) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        manager.resumeTask(value)
    }

}

// Splits the stored tasks into pending and completed lists.
internal class UploadTasksCollector(private val manager: UploadManager) :
    FlowCollector<List<UploadTaskEntity>> {
    override suspend fun emit(value: List<UploadTaskEntity>) {
        // Each entity lands in exactly one list: COMPLETED ones go to _completedTasks, all others
        // to _uploadTasks.
        manager._uploadTasks.value = value.filter { it.status != UploadStatus.COMPLETED }
        manager._completedTasks.value = value.filter { it.status == UploadStatus.COMPLETED }
    }

}
