/*
 * Creates download tasks, stores them through DownloadTaskDao and runs each one as a coroutine
 * that turns the callbacks of oss.downloadFileTask into events, writing each event back as a new
 * row state. addTask saves a PENDING row and passes its id to start. start marks the row
 * DOWNLOADING, launches the collecting job on the IO dispatcher and records it in runningJobs.
 * pause cancels that job and the current oss task, then marks the row PAUSED. runningJobs is the
 * shared state that stops start from launching a second job for an id.
 */
package com.dalnovik.follow.utils.cloud

import android.content.Context
import android.os.Environment
import com.dalnovik.follow.network.model.entity.DownloadStatus
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

class DownloadRepository(
    val dao: DownloadTaskDao,
    val oss: CloudOssUtils,
    private val context: Context,
) {
    /**
     * Maps task id to its collecting job; a concurrent map because the Success and Failure
     * branches remove entries from IO threads while start and pause use it from their callers.
     */
    val runningJobs: MutableMap<String, Job> = ConcurrentHashMap()

    suspend fun addTask(type: Int, fileUrl: String, fileName: String) {
        // Dashes are stripped from the random UUID, so the id is 32 hex characters (8 + 4 + 4 + 4
        // + 12).
        val id = UUID.randomUUID().toString().replace("-", "")
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cloud")
        dir.mkdirs()
        // The same fileName given twice resolves to the same targetPath inside the cloud subfolder
        // of the app's external Downloads directory.
        val targetPath = File(dir, fileName).absolutePath

        val task = DownloadTaskEntity(
            id = id,
            fileType = type,
            fileUrl = fileUrl,
            fileName = fileName,
            targetPath = targetPath,
            status = DownloadStatus.PENDING,
            progress = 0,
            downloadedSize = 0,
        )
        // The row must exist before start runs, because start reads it back by id and returns
        // quietly if it is absent.
        dao.upsert(task)

        start(id)
    }

    suspend fun pause(taskId: String) {
        // Cancels and waits for the collecting job first, so no late Progress upsert can overwrite
        // the PAUSED state written below.
        runningJobs.remove(taskId)?.cancelAndJoin()

        // oss keeps one currentDownloadTask, which is cancelled and cleared here along with the
        // user-cancel flag.
        oss.downloadCancelledByUser = true
        oss.currentDownloadTask?.cancel()
        oss.currentDownloadTask = null

        // A missing row is skipped; otherwise progress and sizes stay as stored and only status
        // and updatedAt change.
        val old = dao.getById(taskId)
        if (old != null) {
            dao.upsert(
                old.copy(
                    status = DownloadStatus.PAUSED,
                    updatedAt = System.currentTimeMillis()
                )
            )
        }
    }

    suspend fun start(taskId: String) {
        // A finished or cancelled job left in the map does not block a restart; only an active one
        // does.
        if (runningJobs[taskId]?.isActive == true) return

        // An unknown id is ignored without error.
        val task = dao.getById(taskId) ?: return


        dao.upsert(
            task.copy(
                status = DownloadStatus.DOWNLOADING,
                updatedAt = System.currentTimeMillis()
            )
        )
        // trySend does not suspend, so the callbacks can send from any thread; Success and Failure
        // close the channel, which ends the collect below.
        val downloadFlow = callbackFlow {
            // 调用现有的函数，并传入回调
                oss.downloadFileTask(
                    fileUrl = task.fileUrl,
                    targetPath = task.targetPath,
                    onSuccess = {
                        trySend(DownloadEvent.Success)
                        close() // 任务完成，关闭通道
                    },
                    onFailure = { errorMsg ->
                        trySend(DownloadEvent.Failure(errorMsg.orEmpty()))
                        close()
                    },
                    onProgress = { progress ->
                        // 注意：这个回调可能在 IO 线程
                        trySend(DownloadEvent.Progress(progress, 0L, 0L))
                    }
                )

            // Keeps the producer suspended until a callback closes the channel or the collector is
            // cancelled; the block is empty, so cancellation alone does not stop the oss download.
            awaitClose { }
        }

        // A fresh scope per start, tied to no caller lifecycle; the job ends when the flow closes,
        // when collecting throws, or when pause cancels it.
        val job = CoroutineScope(Dispatchers.IO).launch {
            downloadFlow.collect { event ->
                when (event) {
                    is DownloadEvent.Progress -> {
                        // Built from the snapshot read when start() ran, so byte counts are reset
                        // to 0 and only progress changes between updates.
                        dao.upsert(
                            task.copy(
                                status = DownloadStatus.DOWNLOADING,
                                progress = event.percent,
                                downloadedSize = 0,
                                totalSize = 0,
                                updatedAt = System.currentTimeMillis()
                            )
                        )
                    }

                    is DownloadEvent.Success -> {
                        // totalSize and downloadedSize keep the values read when start ran.
                        dao.upsert(
                            task.copy(
                                status = DownloadStatus.COMPLETED,
                                progress = 100,
                                updatedAt = System.currentTimeMillis()
                            )
                        )
                        // Removing the entry after a terminal event means the map holds only jobs
                        // whose downloads have not reported an outcome.
                        runningJobs.remove(taskId)
                    }

                    is DownloadEvent.Failure -> {
                        dao.upsert(
                            task.copy(
                                status = DownloadStatus.FAILED,
                                updatedAt = System.currentTimeMillis()
                            )
                        )
                        runningJobs.remove(taskId)
                    }
                }
            }
        }

        // The job is registered after launch; start returns without waiting for the download.
        runningJobs[taskId] = job
    }
}
