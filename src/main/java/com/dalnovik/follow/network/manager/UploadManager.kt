package com.dalnovik.follow.network.manager

import android.content.Context
import android.util.Log
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.response.AliyunOSSResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Core class for managing upload tasks
 */
class UploadManager(
    internal val localDataSource: LocalDataSource,
    internal val networkRepository: NetWorkRepository,
    internal val context: Context,
    internal val aliyunOSSUtil: AliyunOSSUtil,
    internal val transferRepository: TransferRepository,
    internal val applicationScope: CoroutineScope
) {
    // Upload queue
    internal val uploadQueue = ArrayDeque<UploadTaskEntity>()

    // Upload status

    internal var isUploading = false

    // Upload task list, providing real-time status to UI
    internal val _uploadTasks = MutableStateFlow<List<UploadTaskEntity>>(emptyList())
    val uploadTasks: StateFlow<List<UploadTaskEntity>> = _uploadTasks
    internal val _completedTasks = MutableStateFlow<List<UploadTaskEntity>>(emptyList())
    val completedTasks: StateFlow<List<UploadTaskEntity>> = _completedTasks


    init {
        startBackgroundTasks()
    }

    /**
     * Start all background coroutine tasks
     */
    private fun startBackgroundTasks() {
        applicationScope.launch { TaskRunner.observeTasksAdded(this@UploadManager) }
        applicationScope.launch { TaskRunner.observeStartUploadCommands(this@UploadManager) }
        applicationScope.launch { TaskRunner.observeCancelUploadCommands(this@UploadManager) }
        applicationScope.launch { TaskRunner.observeRetryUploadCommands(this@UploadManager) }
        applicationScope.launch { TaskRunner.observeUploadTasks(this@UploadManager) }
        applicationScope.launch { TaskRunner.pollTasks(this@UploadManager) }
        applicationScope.launch { TaskRunner.cleanExpiredCheckpoints(this@UploadManager) }
        applicationScope.launch { TaskRunner.scheduleCheckpointCleanup(this@UploadManager) }
        // The database read runs on the IO dispatcher, separately from the other background
        // coroutines.
        applicationScope.launch(Dispatchers.IO) { loadTasks() }
    }

    /**
     * Load tasks from the database and queue the ones waiting to be uploaded
     */
    internal suspend fun loadTasks() {
        // first() takes a single snapshot, so later database changes do not refresh these flows
        // here.
        val allTasks = localDataSource.uploadTaskDao.observeAllTasks().first()
        _uploadTasks.value = allTasks.filter { it.status != UploadStatus.COMPLETED }
        _completedTasks.value = allTasks.filter { it.status == UploadStatus.COMPLETED }

        val waitingTasks = allTasks.filter {
            it.status == UploadStatus.PENDING || it.status == UploadStatus.PAUSED
        }
        // Ids already in the queue are skipped, so a task is not uploaded twice when
        // addTasksToQueue ran first.
        val newTasks = waitingTasks.filter { task -> uploadQueue.none { it.id == task.id } }
        if (newTasks.isNotEmpty()) {
            uploadQueue.addAll(newTasks)
            if (!isUploading) {
                startUploading()
            }
        }
    }

    /**
     * Fetch the OSS configuration, null on failure
     */
    internal suspend fun getOssConfig(): AliyunOSSResponse? {
        return try {
            var ossResult: Result<*>? = null
            // Every emission overwrites the previous one, so only the last Result decides the
            // outcome.
            networkRepository.aliyunOSSBucket("vipsky").asResult().collect { ossResult = it }
            val currentResult = ossResult
            if (currentResult is Result.Success<*>) {
                val response = currentResult.data as? NetworkResponse<*>
                if (response != null && response.isSucceeded()) {
                    return response.data as AliyunOSSResponse?
                }
            }
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("UploadManager", "获取OSS配置异常: ${e.message}")
            null
        }
    }


    /**
     * Add tasks to queue
     */
    suspend fun addTasksToQueue(tasks: List<UploadTaskEntity>) {
        if (tasks.isEmpty()) return

        val tasksToQueue = mutableListOf<UploadTaskEntity>()
        val tasksToInsertOrUpdate = mutableListOf<UploadTaskEntity>()

        for (task in tasks) {
            // 跳过超过2GB的文件
            if (task.fileSize > 2_147_483_648L) continue

            // Existing rows are not rewritten, so their stored status stays. They are still
            // queued, but processQueue skips them unless that status is PENDING.
            if (localDataSource.uploadTaskDao.getTaskById(task.id) == null) {
                // It is a new task, add it to a batch insert/update list
                tasksToInsertOrUpdate.add(task.copy(status = UploadStatus.PENDING))
            }

            // Check if already in queue
            val isInQueue = uploadQueue.any { it.id == task.id }

            if (!isInQueue) {
                // Add to upload queue
                tasksToQueue.add(task.copy(status = UploadStatus.PENDING))
            }

        }

        // Save to database first
        if (tasksToInsertOrUpdate.isNotEmpty()) {
            // The rows must exist before queueing because processQueue reads each task back from
            // the database.
            localDataSource.insertOrUpdateUploadTasks(tasksToInsertOrUpdate)
        }

        // Add to queue
        if (tasksToQueue.isNotEmpty()) {
            uploadQueue.addAll(tasksToQueue)
        }

        // If not currently uploading, start the upload
        if (!isUploading) {
            startUploading()
        }
    }

    /**
     * Pause task
     */
    suspend fun pauseTask(taskId: String) {
        val currentTask = localDataSource.uploadTaskDao.getTaskById(taskId)
        if (currentTask == null || currentTask.status != UploadStatus.UPLOADING) {
            return
        }

        // The processing loop keeps running, so the remaining queued tasks still upload.
        // 直接更新状态
        localDataSource.uploadTaskDao.updateTaskStatusOnly(taskId, UploadStatus.PAUSED)
        // Remove from queue
        uploadQueue.removeAll { it.id == taskId }
        // Cancel the active upload
        aliyunOSSUtil.cancelUpload(taskId)
    }

    /**
     * Remove task
     */
    suspend fun removeTask(taskId: String) {
        val currentTask = localDataSource.uploadTaskDao.getTaskById(taskId)
        if (currentTask?.status == UploadStatus.UPLOADING) {
            aliyunOSSUtil.cancelUpload(taskId)
        }
        // Deleting the row first means processQueue drops any queued copy even if it runs before
        // the queue removal below.
        localDataSource.uploadTaskDao.deleteTask(taskId)

        // Remove from queue
        uploadQueue.removeIf { it.id == taskId }

        // Clean up files off the main thread
        withContext(Dispatchers.IO) {
            removeTaskFiles(this@UploadManager, taskId)
        }

    }

    /**
     * Resume upload task
     */
    suspend fun resumeTask(taskId: String) {
        // 获取最新的任务状态，不排除 UPLOADING
        val task =
            localDataSource.uploadTaskDao.getTaskById(taskId)
        if (task == null) return

        // 检查任务状态是否允许恢复
        if (task.status !in listOf(
                UploadStatus.PAUSED,
                UploadStatus.FAILED,
                UploadStatus.PENDING
            )
        ) {
            return // 任务状态不允许恢复（已完成、上传中或已取消）
        }

        // Check if it's already in the queue
        if (uploadQueue.any { it.id == taskId }) {
            Log.d("UploadManager", "Task $taskId is already in queue")
            return
        }


        // Mark as a pending task
        val pendingTask = task.copy(status = UploadStatus.PENDING)

        // The row is set to PENDING before queueing, since processQueue uploads only rows with
        // that status.
        localDataSource.uploadTaskDao.updateTask(pendingTask)

        // 只有在不存在于队列时才添加
        if (!uploadQueue.any { it.id == taskId }) {
            // Add to head of queue for priority
            uploadQueue.addFirst(task)
        }
        // If the queue isn't processing, start it
        if (!isUploading) {
            startUploading()
        }
    }

    /**
     * Start upload process
     */
    fun startUploading() {
        // This guard keeps a second processing loop from being launched while one is running.
        synchronized(this) {
            if (isUploading) return
            isUploading = true
        }
        applicationScope.launch {
            processQueue()
        }
    }

    /**
     * Upload queued tasks one by one until the queue is empty or uploading stops
     */
    internal suspend fun processQueue() {
        while (uploadQueue.isNotEmpty() && isUploading) {
            val task = uploadQueue.first()
            val latestTask = localDataSource.uploadTaskDao.getTaskById(task.id)
            // Only tasks whose stored status is still PENDING are uploaded. Paused, deleted or
            // already finished rows are dropped from the queue without an upload.
            if (latestTask != null && latestTask.status == UploadStatus.PENDING) {
                // The task is marked UPLOADING before the transfer, so pauseTask and removeTask
                // recognise it as the active upload and cancel it.
                localDataSource.uploadTaskDao.updateTaskStatusOnly(task.id, UploadStatus.UPLOADING)
                try {
                    val success = uploadTask(task)
                    // The queue head can change while the upload suspends, because resumeTask
                    // pushes to the front and pause or remove drop entries. The head is popped
                    // only if it is still this task; otherwise every entry with this id is
                    // removed, so no other task is lost.
                    if (uploadQueue.isNotEmpty() && uploadQueue.first().id == task.id) {
                        uploadQueue.removeFirst()
                    } else {
                        uploadQueue.removeAll { it.id == task.id }
                    }
                    // A failed upload is dropped from the queue and the loop goes on with the next task.
                    if (!success) Log.e("UploadManager", "任务上传失败: ${task.id}")
                } catch (e: Exception) {
                    uploadQueue.removeAll { it.id == task.id }
                    Log.e("UploadManager", "任务上传异常: ${task.id}, ${e.message}")
                }
            } else if (uploadQueue.isNotEmpty() && uploadQueue.first().id == task.id) {
                uploadQueue.removeFirst()
            } else {
                uploadQueue.removeAll { it.id == task.id }
            }
        }
        // The flag is reset so that a later startUploading can launch a new loop.
        isUploading = false
    }

    /**
     * Upload a single queued task, returns whether it succeeded
     */
    private suspend fun uploadTask(task: UploadTaskEntity): Boolean = withContext(Dispatchers.IO) {
        TaskRunner.uploadTask(this@UploadManager, task)
    }

    /**
     * Mark the task as completed and move it to the completed list
     */
    internal suspend fun handleUploadSuccess(task: UploadTaskEntity, url: String) {
        val completedTask = task.copy(
            fileUrl = url,
            status = UploadStatus.COMPLETED,
            progress = 100,
            updatedAt = System.currentTimeMillis()
        )
        localDataSource.uploadTaskDao.updateTask(completedTask)

        // The completed task leaves the active list and is appended to the completed list, keeping
        // both flows consistent with the database.
        uploadQueue.removeAll { it.id == task.id }
        val remainingTasks = _uploadTasks.value.filter { it.id != task.id }
        val finishedTasks = _completedTasks.value + completedTask
        _uploadTasks.value = remainingTasks
        _completedTasks.value = finishedTasks

        withContext(Dispatchers.IO) {
            TaskRunner.afterUploadSuccess(this@UploadManager, task, url)
        }
    }

    /**
     * Mark the task as failed
     */
    internal suspend fun handleUploadFailure(task: UploadTaskEntity) {
        // Only status and timestamp change, and the task is not requeued. It waits for resumeTask,
        // which accepts FAILED.
        val failedTask = task.copy(
            status = UploadStatus.FAILED,
            updatedAt = System.currentTimeMillis()
        )
        localDataSource.uploadTaskDao.updateTask(failedTask)
    }

    /**
     * Upload a single task on the IO dispatcher
     */
    suspend fun uploadOnlyTask(
        task: UploadTaskEntity,
        onSuccess: (String, String) -> Unit,
        onError: (String) -> Unit,
        onProgress: (Int) -> Unit
    ) = withContext(Dispatchers.IO) {
        UploadRunner.uploadOnlyTaskBody(
            this@UploadManager,
            onError,
            onProgress,
            task,
            onSuccess
        )
    }

    /**
     * Pause from the UI; the pause runs on the application scope
     */
    fun pauseUpload(taskId: String) {
        applicationScope.launch { pauseTask(taskId) }
    }

    /**
     * Resume from the UI or a start command; the resume runs on the application scope
     */
    fun resumeUpload(taskId: String) {
        applicationScope.launch { resumeTask(taskId) }
    }

    /**
     * Cancel from the UI: the task is removed with its files
     */
    suspend fun cancelUpload(taskId: String) = removeTask(taskId)

    internal fun cleanExpiredCheckpoints() {
        // Not a suspend function, so it runs on the caller's thread.
        aliyunOSSUtil.cleanExpiredCheckpointFiles(context)
    }

    internal suspend fun loadTasksOnStart() {
        // Loads immediately; pollTasks waits five seconds before its first reload.
        loadTasks()
    }

    internal suspend fun observeCancelUploadCommands() {
        // Returns quickly per command because the collector launches each removal separately.
        transferRepository.cancelUploadCommands.collect(CancelUploadCollector(this))
    }

    internal suspend fun observeRetryUploadCommands() {
        // Collection suspends the caller until the retry command flow completes.
        transferRepository.retryUploadCommands.collect(RetryUploadCollector(this))
    }

    internal suspend fun observeStartUploadCommands() {
        // Each emitted string is handed straight to resumeUpload, in arrival order.
        transferRepository.startUploadCommands.collect(StartUploadCollector(this))
    }

    internal suspend fun observeTasksAdded() {
        // Suspends until the event flow completes, so it needs its own coroutine.
        transferRepository.tasksAddedEvent.collect(UploadManagerCollector(this))
    }

    internal suspend fun observeUploadTasks() {
        // Every database emission replaces both the pending and completed lists.
        localDataSource.uploadTaskDao.observeAllTasks().collect(UploadTasksCollector(this))
    }

    // Reloads the tasks every five seconds while nothing is uploading or queued.
    internal suspend fun pollTasks() {
        delay(5000)
        while (true) {
            // Skipped during any upload or queued work; only cancellation ends the loop.
            if (!isUploading && uploadQueue.isEmpty()) {
                loadTasks()
            }
            delay(5000)
        }
    }

    /**
     * 上传任务生命周期辅助函数
     */

    /** 实际上传入口 */
    internal suspend fun runUploadTask(
        task: UploadTaskEntity
    ): Boolean {
        // Declared outside the try so the cancellation handler can reach the attempt once it is
        // registered.
        var cancelAction: com.dalnovik.follow.network.manager.UploadCancelCallback? = null
        return try {
            val config = getOssConfig() ?: run {  // 阿里云Token获取
                handleUploadFailure(task)
                // This returns from runUploadTask itself, so no upload attempt is registered when the
                // config is missing.
                return false
            }
            val deferred = CompletableDeferred<Boolean>()  // 等待阿里云 OSS 回调完成
            val attempt = aliyunOSSUtil.prepareUpload(task.id)  // 登记阿里云上传句柄

            cancelAction = com.dalnovik.follow.network.manager.UploadCancelCallback(this, attempt)
            
            aliyunOSSUtil.uploadFile(
                task = task,
                attempt = attempt,
                ossConfig = config,
                onProgress = UploadProgressListener(this, task),
                onSuccess = UploadTaskResultCallback(this, task, deferred, isSuccess = true),
                onFailure = UploadTaskResultCallback(this, task, deferred, isSuccess = false),
                context = context
            )
            deferred.await()
        } catch (e: CancellationException) {
            // Cancels the registered attempt, then rethrows so the coroutine still ends as cancelled.
            // This catch must stay before the Exception catch, which would otherwise turn cancellation
            // into false.
            cancelAction?.invoke()
            throw e
        } catch (e: Exception) {
            Log.e("UploadManager", "上传任务异常: ${e.message}")
            false
        }
    }

}
