/*
 * Runs cloud uploads as tasks stored through dao, with oss doing the transfer. addTask gives a
 * task its object key and calls start. start marks the row UPLOADING, turns the oss callbacks into
 * a flow of UploadEvent, and collects that flow in an IO job kept in runningJobs by task id.
 * handleEvent turns each event into a row update. On success it registers the URL with the server,
 * then deletes the row and emits a completion event through notifier.
 */
package com.dalnovik.follow.utils.cloud

import android.content.Context
import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class UploadRepository(val dao: OssFileTaskDao,val oss: CloudOssUtils,val context: Context,private val notifier: UploadNotifier,private val repository: NetWorkRepository,private val appStore: AppStoreDataSource){
    /**
     * Keyed by task id. start checks it to skip a task that is still running. pause, success and
     * failure each remove the entry, the last two from inside IO jobs.
     */
    val runningJobs: MutableMap<String, Job> = ConcurrentHashMap()
    suspend fun addTask(task: OssFileTaskEntity) {
        // 1. 取用户 ID、文件名和日期

        val userId = appStore.getUserId()               // 当前用户 ID
        val realName = task.fileName
        val today = LocalDate.now()                        // 当前日期
        val monthStr = today.format(DateTimeFormatter.ofPattern("MM")) // 补零月份

        // 2. 拼出 OSS 目标路径
        val ossPath = "cloud_driver/$userId/${today.year}/$monthStr/$realName"

        // 3. 用 copy 返回新实例，并赋值 ossPath
        val taskWithOss = task.copy(
            status = UploadStatus.PENDING,
            progress = 0,
            uploadedSize = 0L,
            objectKey = ossPath,
            updatedAt = System.currentTimeMillis()
        )
        dao.upsert(taskWithOss)
        // start reloads the row by id, so it works on the copy that holds the object key, not on
        // task.
        start(task.id)
        Toaster.show("已添加上传任务")
    }

    suspend fun pause(id: String) {
        // The entry is removed first, so a later start finds no job and can launch a new one.
        runningJobs.remove(id)?.cancelAndJoin()
        // Cancelling the job alone does not stop the upload already inside oss, so the flag is set
        // and its current task cancelled too, when that upload is this task's.
        if (oss.currentUploadTaskId == id) {
            oss.cancelledByUser = true
            oss.currentUploadTask?.cancel()
            oss.currentUploadTask = null
        }
        // A missing row is ignored. Only status and time change, so progress and uploadedSize are
        // kept.
        dao.getById(id)?.let {
            dao.upsert(
                it.copy(
                    status = UploadStatus.PAUSED,
                    updatedAt = System.currentTimeMillis()
                )
            )
        }
    }

    suspend fun start(id: String) {
        // A job that has finished or been cancelled but is still in the map does not block a
        // restart.
        if (runningJobs[id]?.isActive == true) return

        val task=dao.getById(id)?:return
        dao.upsert(task.copy(status = UploadStatus.UPLOADING, updatedAt = System.currentTimeMillis()))
        // The flow is cold: oss.uploadFileTask runs only once the job below starts collecting it.
        val flow = callbackFlow<UploadEvent>{
            // Bytes are derived from the percent. For example, fileSize 2000 at 45 gives 900.
            oss.uploadFileTask(
                task, onProgress = {
                    trySend(UploadEvent.Progress(it, task.fileSize * it / 100)) }, { url ->
                    trySend(UploadEvent.Success(url))
                    close()
                }, { message ->
                    trySend(UploadEvent.Failure(message.orEmpty()))
                    close()
                }
            )
            // The flow stays open until success or failure closes it, or until the collecting job
            // is cancelled.
            awaitClose {  }
        }
        runningJobs[id]= CoroutineScope(Dispatchers.IO).launch {
             flow.collect { event->
                 handleEvent(task, id, event)
             }

        }
    }

    /**
     * Each update copies task, the row as read when start began, so the whole stored row is
     * replaced with that snapshot.
     */
    private suspend fun handleEvent(task: OssFileTaskEntity, id: String, it: UploadEvent) {
        when (it) {
            is UploadEvent.Progress -> {
                // Only the percent is clamped. uploaded is stored as start computed it.
                val percent = it.percent.coerceIn(0, 100)
                dao.upsert(
                    task.copy(
                        status = UploadStatus.UPLOADING,
                        progress = percent,
                        uploadedSize = it.uploaded,
                        updatedAt = System.currentTimeMillis()
                    )
                )
            }

            is UploadEvent.Success -> {
                val finalTask = task.copy(
                    status = UploadStatus.COMPLETED,
                    fileUrl = it.url,
                    progress = 100,
                    updatedAt = System.currentTimeMillis()
                )
                dao.upsert(finalTask)
                runningJobs.remove(id)
                val fileUrl = finalTask.fileUrl ?: return
                // If registration does not succeed, the row stays COMPLETED and is not deleted.
                repository.cloudFileUpload(finalTask.parentFolderId,fileUrl,finalTask.fileName)
                    .asResult()
                    .collect { result ->
                        // 文件 URL 登记到服务器成功后删除本地任务并通知
                        if (result is Result.Success) {
                            dao.delete(finalTask.id)
                            notifier._events.tryEmit(
                                UploadCompletedEvent(
                                    finalTask.id,
                                    finalTask.parentFolderId,
                                    finalTask.fileName,
                                    finalTask.fileUrl ?: ""
                                )
                            )
                        }
                    }
            }

            is UploadEvent.Failure -> {
                // This marker takes a cancelled upload to PAUSED, so it can be started again. Any
                // other message means FAILED.
                val status = if (it.message == "__CANCELLED__") {
                    UploadStatus.PAUSED
                } else {
                    UploadStatus.FAILED
                }
                dao.upsert(
                    task.copy(
                        status = status,
                        updatedAt = System.currentTimeMillis()
                    )
                )
                runningJobs.remove(id)
            }
        }
    }
}
