/*
 * Routes upload events between callers and the upload worker through coroutine streams: added task
 * lists go through an unbounded channel, while path-based start, cancel and retry commands and
 * completion notices go through shared flows, and single tasks are read from the local DAO. The
 * channel hands each list to one collector, while the shared flows deliver each path to every
 * current subscriber.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext

class TransferRepository(
    val localDataSource: LocalDataSource,
    private val applicationScope: CoroutineScope,
) {
    /** 仓库协程作用域，即 [applicationScope] */
    val repoScope: CoroutineScope = applicationScope

    // 1. 任务添加后的通知
    val _tasksAddedEvent = Channel<List<UploadTaskEntity>>(Channel.UNLIMITED)
    /**
     * Every added list is kept, in order, until UploadManager takes it, so quick successive or equal
     * additions are not merged or skipped.
     */
    val tasksAddedEvent = _tasksAddedEvent.receiveAsFlow()

    /** 发布新添加的上传任务；UploadManager 收到后写库并入队 */
    fun addUploadTasks(tasks: List<UploadTaskEntity>) {
        // The unlimited buffer keeps trySend from suspending, so this can be called outside a
        // coroutine; its result is not checked.
        _tasksAddedEvent.trySend(tasks)
    }

    // 2. 上传指令：只接收路径
    private val _startUploadCommands = MutableSharedFlow<String>()
    /**
     * These flows have no replay or buffer, so a path emitted with no subscriber is lost, and emit
     * waits for all subscribers.
     */
    val startUploadCommands = _startUploadCommands.asSharedFlow()

    private val _cancelUploadCommands = MutableSharedFlow<String>()
    val cancelUploadCommands = _cancelUploadCommands.asSharedFlow()

    private val _retryUploadCommands = MutableSharedFlow<String>()
    val retryUploadCommands = _retryUploadCommands.asSharedFlow()

    // 上传完成事件（保留最近一条，供后订阅者获取）
    private val _uploadCompletedEventTwo = MutableSharedFlow<String>(replay = 1)
    val uploadCompletedEventTwo = _uploadCompletedEventTwo.asSharedFlow()

    private val _uploadCompletedEvent = MutableSharedFlow<String>()
    val uploadCompletedEvent = _uploadCompletedEvent.asSharedFlow()

    /**
     * 派发「上传成功」信号，依次发往 [uploadCompletedEvent] 与 [uploadCompletedEventTwo]。
     * 
     * @param path 上传成功的文件本地路径。
     */
    suspend fun sendUploadCompleted(
        path: String
    ) {
        // The replaying flow is updated only after the plain flow's subscribers take the path.
        _uploadCompletedEvent.emit(path)
        _uploadCompletedEventTwo.emit(path)
    }

    /** 按 [taskId] 查单个上传任务。 */
    suspend fun getUploadTaskById(taskId: String) = withContext(Dispatchers.IO) {
        localDataSource.uploadTaskDao.getTaskById(taskId)
    }
}
