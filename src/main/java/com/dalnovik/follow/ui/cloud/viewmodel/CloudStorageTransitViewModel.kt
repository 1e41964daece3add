/*
 * Exposes the upload and download task lists, read from each repository's DAO, as StateFlows, and
 * passes user actions on to the two repositories. Each action runs as a coroutine in
 * viewModelScope and returns its Job. A cancel first stops and unregisters the task's running job.
 * It may then flag and stop the OSS client's current transfer, and last it deletes the task's row,
 * so the observed list drops it.
 */
package com.dalnovik.follow.ui.cloud.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.UploadRepository
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CloudStorageTransitViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val uploadRepo: UploadRepository,
    private val downloadRepo: DownloadRepository,
) : BaseViewModel(navigator, appState) {
    /**
     * The DAO flow is collected only while the UI subscribes and stops 2 ms after the last
     * collector leaves. The list starts empty until the first database emission.
     */
    val uploadTasks = uploadRepo.dao.observeAll().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(2),
        emptyList()
    )
    val downloadTasks = downloadRepo.dao.observeAll().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(2),
        emptyList()
    )

    // 与 uploadTasks 相同
    val tasks = uploadTasks
    fun addUploadTask(t: OssFileTaskEntity) = viewModelScope.launch {
        uploadRepo.addTask(t)
    }

    /**
     * The arguments are passed on in a different order: fileType first, then fileUrl, then
     * fileName.
     */
    fun addDownloadTask(fileUrl: String, fileName: String, fileType: Int) = viewModelScope.launch {
        downloadRepo.addTask(fileType, fileUrl, fileName)
    }

    fun resumeUpload(id: String) = viewModelScope.launch {
        uploadRepo.start(id)
    }

    fun pauseUpload(id: String) = viewModelScope.launch {
        uploadRepo.pause(id)
    }

    /**
     * The local job is cancelled and unregistered before the OSS client is touched. The client's
     * flag and current task are shared, so the client is touched only when this task had a running job
     * and the current upload is its own.
     */
    fun cancelUpload(id: String) = viewModelScope.launch {
        val job = uploadRepo.runningJobs[id]
        job?.cancel()
        uploadRepo.runningJobs.remove(id)
        // If the task had no running job, for example when it was paused or never started, this
        // step is skipped and only the checkpoint and the row are removed.
        if (job != null && uploadRepo.oss.currentUploadTaskId == id) uploadRepo.oss.apply {
            cancelledByUser = true
            currentUploadTask?.cancel()
            currentUploadTask = null
        }
        // 删除本地 checkpoint 目录（整个 {cacheDir}/oss_record/{taskId}）
        val checkpointDir = File(uploadRepo.context.cacheDir, "oss_record/$id")
        if (checkpointDir.exists()) {
            checkpointDir.deleteRecursively()
            "Deleted checkpoint dir for task $id: ${checkpointDir.absolutePath}"
        }
        // The row is deleted last, so observers see the task vanish only after its job and
        // checkpoint are gone.
        uploadRepo.dao.delete(id)
    }

    fun resumeDownload(id: String) = viewModelScope.launch {
        downloadRepo.start(id)
    }

    fun pauseDownload(id: String) = viewModelScope.launch {
        downloadRepo.pause(id)
    }

    fun cancelDownload(id: String) = viewModelScope.launch {
        val job = downloadRepo.runningJobs[id]
        job?.cancel()
        downloadRepo.runningJobs.remove(id)
        // Unlike cancelUpload, this step does not check which task is the client's current
        // download.
        if (job != null) downloadRepo.oss.apply {
            downloadCancelledByUser = true
            currentDownloadTask?.cancel()
            currentDownloadTask = null
        }
        downloadRepo.dao.delete(id)
    }
}
