/*
 * Loads one task's detail into observable state and can download every result file of that task
 * into a per-task folder under DCIM. loadTaskDetail must run first, because save and
 * downloadTaskFiles read the cached detail and do nothing when it is null. A download runs on
 * viewModelScope and handles one file at a time. Each file goes through resolveInsideDir and is
 * then streamed by downloadFileWithHttp on the IO dispatcher. The StateFlows expose loading,
 * dialog, per-file progress, file counters and the target folder to the UI.
 */
package com.dalnovik.follow.ui.task.viewmodel

import android.os.Environment
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.network.model.response.TaskDetailResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient

/**
 * 任务详情 ViewModel
 */
class TaskDetailViewModel(
    navigator: com.dalnovik.follow.navigation.AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val context: android.content.Context
) : BaseViewModel(navigator, appState) {

    // OkHttpClient 实例（用于创建 Call）
    private val okHttpClient = OkHttpClient()

    /**
     * Stays null until loadTaskDetail succeeds; downloadTaskFiles reads this cached value rather
     * than taking a parameter.
     */
    private val _taskDetail = MutableStateFlow<TaskDetailResponse?>(null)
    val taskDetail: StateFlow<TaskDetailResponse?> = _taskDetail.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 下载相关状态
    private val _showDownloadDialog = MutableStateFlow(false)
    /**
     * Kept apart from isDownloading so the dialog stays visible after the download ends, until
     * dismissDownloadDialog hides it.
     */
    val showDownloadDialog: StateFlow<Boolean> = _showDownloadDialog.asStateFlow()

    /**
     * Progress of the current file only; it is reset to 0 before each file starts.
     */
    private val _downloadProgress = MutableStateFlow(0) // 0-100
    val downloadProgress: StateFlow<Int> = _downloadProgress.asStateFlow()

    private val _downloadCurrentFile = MutableStateFlow(0)
    val downloadCurrentFile: StateFlow<Int> = _downloadCurrentFile.asStateFlow()

    private val _downloadTotalFiles = MutableStateFlow(0)
    val downloadTotalFiles: StateFlow<Int> = _downloadTotalFiles.asStateFlow()

    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading.asStateFlow()

    /**
     * Stays empty until the task folder has been resolved, and then holds its absolute path.
     */
    private val _downloadFolderPath = MutableStateFlow("")
    val downloadFolderPath: StateFlow<String> = _downloadFolderPath.asStateFlow()

    /**
     * 加载任务详情
     */
    fun loadTaskDetail(taskId: Int) {
        // The isLoading flag is cleared in both callbacks, so a failed request never leaves the
        // loading indicator stuck on.
        viewModelScope.launch {
            _isLoading.value = true
            handleResultWithData(
                result = repository.getTaskDetail(taskId).asResult(),
                onSuccess = { data ->
                    _taskDetail.value = data
                    _isLoading.value = false
                },
                onError = { _, _ ->
                    _isLoading.value = false
                }
            )
        }
    }

    /**
     * 下载任务所有文件
     */
    /** Save on a finished task (status 3) downloads its results; otherwise it goes back. */
    fun save(detail: TaskDetailResponse?) {
        // Only a non-null detail with status 3 starts a download; a null detail navigates back.
        if (detail != null && detail.taskStatus == 3) downloadTaskFiles() else navigateBack()
    }

    fun downloadTaskFiles() {
        // With no loaded detail this returns silently, with no toast.
        val detail = _taskDetail.value ?: return
        val mediaFiles = detail.taskResult

        if (mediaFiles.isEmpty()) {
            Toaster.show("没有可下载的文件")
            return
        }

        viewModelScope.launch {
            _isDownloading.value = true
            _showDownloadDialog.value = true
            _downloadTotalFiles.value = mediaFiles.size
            _downloadCurrentFile.value = 0
            _downloadProgress.value = 0

            // 创建下载目录：DCIM/dalnovik/任务名称/
            val taskName = detail.name
            // Both the folder and each file name go through resolveInsideDir, so server-supplied
            // names cannot resolve outside DCIM/dalnovik.
            val baseDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "dalnovik")
            val downloadDir = try {
                resolveInsideDir(baseDir, taskName)
            } catch (e: Exception) {
                _isDownloading.value = false
                Toaster.show("下载失败: ${e.message}")
                android.util.Log.e("TaskDetail", "下载任务异常", e)
                return@launch
            }

            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }

            // This value is published before any file is fetched, so the UI can show the folder
            // even if every file fails.
            _downloadFolderPath.value = downloadDir.absolutePath

            var successCount = 0
            var failCount = 0

            try {
                // 逐个下载文件
                mediaFiles.forEachIndexed { index, media ->
                    _downloadCurrentFile.value = index + 1
                    // This first sets the counter to the 1-based index; a successful file then
                    // overwrites it with the number of successes so far.
                    _downloadProgress.value = 0

                    val fileName = media.fileName.ifEmpty {
                        // 从 URL 中提取文件名
                        media.fileUrl.substringAfterLast('/').substringBefore('?')
                    }

                    // A rejected path or failed request only adds to failCount, and the loop goes
                    // on to the next file.
                    try {
                        val targetFile = resolveInsideDir(downloadDir, fileName)
                        withContext(Dispatchers.IO) {
                            downloadFileWithHttp(media.fileUrl, targetFile) { progress ->
                                _downloadProgress.value = progress
                            }
                            // withContext suspends until the block finishes, so the counters are
                            // changed by one file at a time.
                            successCount++
                            // 更新已完成文件数
                            _downloadCurrentFile.value = successCount
                        }
                    } catch (e: Exception) {
                        failCount++
                        android.util.Log.e("TaskDetail", "下载异常: $fileName", e)
                    }
                }

                _isDownloading.value = false

                // An empty list never gets this far, so at least one of the two counts is
                // positive.
                if (failCount == 0) {
                    Toaster.show("下载完成，共${successCount}个文件")
                } else {
                    Toaster.show("下载完成，成功${successCount}个，失败${failCount}个")
                }

            } catch (e: Exception) {
                // Reached only by exceptions thrown outside the per-file catch.
                _isDownloading.value = false
                Toaster.show("下载失败: ${e.message}")
                android.util.Log.e("TaskDetail", "下载任务异常", e)
            }
        }
    }

    /**
     * 在 IO 线程下载单个文件，并通过 onProgress 报告 0-100 的进度
     */
    private suspend fun downloadFileWithHttp(fileUrl: String, targetFile: File, onProgress: (Int) -> Unit) {
        // The execute call blocks, so it has to run on the IO dispatcher, not on the main thread.
        withContext(Dispatchers.IO) {
            // 使用 OkHttp Call 创建下载
            val request = okhttp3.Request.Builder()
                .url(fileUrl)
                .build()

            val response = okHttpClient.newCall(request).execute()

            // The use block closes the response on every path, including the error throws below.
            response.use {
                if (!response.isSuccessful) {
                    throw Exception("下载失败: ${response.code}")
                }

                val body = response.body ?: throw Exception("响应体为空")
                // OkHttp returns -1 when the length is unknown, and then no progress is reported
                // for this file.
                val contentLength = body.contentLength()

                // 写入文件并报告进度
                body.byteStream().use { inputStream ->
                    targetFile.outputStream().use { outputStream ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        var totalBytesRead = 0L

                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead

                            // 报告进度
                            if (contentLength > 0) {
                                // Long arithmetic keeps totalBytesRead * 100 from overflowing on
                                // large files; for example, 4096 of 16384 bytes gives 25.
                                val progress = (totalBytesRead * 100 / contentLength).toInt()
                                // The clamp keeps the value at 100 if the body turns out longer
                                // than the declared length.
                                onProgress(progress.coerceIn(0, 100))
                            }
                        }

                        outputStream.flush()
                    }
                }
            }
        }
    }

    /**
     * 解析 baseDir 下的相对路径，结果必须位于 baseDir 之内
     */
    private fun resolveInsideDir(baseDir: File, child: String): File {
        val target = File(baseDir, child)
        // Reading canonicalPath may throw an IOException, which the callers handle as a failure.
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator keeps a sibling such as "dalnovik2" from passing as inside
        // "dalnovik". Canonical paths resolve ".." and symlinks first. A child that resolves to the
        // base itself is allowed.
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            // For example, a base of /x/dalnovik and a child of "../other" resolve to /x/other and
            // are rejected here.
            throw IllegalArgumentException("非法路径: $child")
        }
        return target
    }

    /**
     * 关闭下载对话框
     */
    fun dismissDownloadDialog() {
        // This only hides the dialog; a download already running keeps going and keeps updating
        // its flows.
        _showDownloadDialog.value = false
    }
}
