/*
 * Fetches short-lived storage credentials from the backend, then runs resumable downloads and
 * uploads against an object storage bucket, reporting progress as a 0–100 percentage and the
 * outcome through callbacks. Each transfer calls getOssConfig first, builds an STS credential
 * provider, works out the object key, and gives the SDK a checkpoint directory under the app cache
 * so an interrupted transfer can resume. The returned task handles are kept so the cancel methods
 * can stop a running transfer. Those methods set a flag before cancelling, so the failure callback
 * reports a cancellation marker instead of an SDK error. Content-URI uploads are first copied into
 * a cache staging file, which is deleted after a successful upload.
 */
package com.dalnovik.follow.utils.cloud

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.hjq.toast.Toaster
import com.tencent.bugly.crashreport.CrashReport
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.model.response.AliyunOSSResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher
import com.dalnovik.follow.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Holds one client and one upload and one download handle at a time, so starting a new transfer
 * overwrites the previous handle and cancel reaches only the latest one.
 */
class CloudOssUtils(private val networkRepository: NetWorkRepository, private val context: Context) {
    /**
     * Created lazily by downloadFileTask and reused there, while uploadFileTask replaces it on
     * every call.
     */
    private var ossClient: OSSClient? = null

    /** 上传当前任务句柄，供用户主动取消 */
    var currentUploadTask: OSSAsyncTask<ResumableUploadResult>? = null

    /** [currentUploadTask] 所属上传任务的 id */
    var currentUploadTaskId: String? = null

    /** 下载当前任务句柄，供用户主动取消 */
    var currentDownloadTask: OSSAsyncTask<ResumableDownloadResult>? = null

    /** 是否由用户主动取消（使失败回调上报特殊标记） */
    var cancelledByUser = false

    /** 下载是否由用户主动取消 */
    var downloadCancelledByUser = false

    /**
     * Collects the whole flow and keeps the last Success or Error emission, skipping other states.
     * It returns data only when that last emission is Success and the response reports
     * isSucceeded. Any exception is logged and gives null, which callers treat as having no
     * credentials.
     */
    private suspend fun getOssConfig(): AliyunOSSResponse? {
        try {
            var finalResult: Result<NetworkResponse<AliyunOSSResponse>>? = null
            // If the flow emits Success and then Error, finalResult ends as Error and null is
            // returned.
            networkRepository.aliyunOSSBucket("vipsky").asResult().collect { result ->
                if (result is Result.Success || result is Result.Error) finalResult = result
            }
            
            (finalResult as? Result.Success)?.data?.takeIf { it.isSucceeded }?.data?.let {
                return it
            }
        } catch (e: Exception) {
            LogUtils.d(tag = "CloudOssUtils", "" + e.message)
        }
        return null
    }

    /**
     * 下载OSS文件
     * @param fileUrl 完整的OSS文件链接（如 https://bucket.endpoint/path/to/file.jpg）
     * @param targetPath 本地目标文件完整路径（如 /storage/.../Pictures/xxx.jpg）
     */
    suspend fun downloadFile(
        fileUrl: String = "https://bucket.oss.example/path/to/video.mp4",
        targetPath: String = "/storage/emulated/0/DCIM/Camera/video.mp4",
        onProgress: (Int) -> Unit = {},
        onSuccess: () -> Unit = {},
        onFailure: (String?) -> Unit = {},
    ) {
        // Exceptions thrown before the SDK task starts go to crash reporting and are not rethrown;
        // onFailure is not called for them.
        try {
            downloadFileTask(fileUrl, targetPath, onProgress, onSuccess, onFailure)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * 取消当前上传任务
     * 取消后 Resumable 记录文件仍保留，下次上传可断点续传（秒传/续传）
     */
    fun cancelCurrentUpload() {
        // The flag is set before cancel so the onFailure callback fired by the cancellation
        // reports "__CANCELLED__". Uploaded parts are kept because the request disables deleting
        // them on cancel.
        cancelledByUser = true
        currentUploadTask?.cancel()
        currentUploadTask = null
    }

    /**
     * 取消当前下载任务
     */
    fun cancelCurrentDownload() {
        // Same ordering as the upload cancel: the download failure callback reads and resets this
        // flag.
        downloadCancelledByUser = true
        currentDownloadTask?.cancel()
        currentDownloadTask = null
    }

    suspend fun downloadFileTask(
        fileUrl: String,
        targetPath: String,
        onProgress: (Int) -> Unit,
        onSuccess: () -> Unit,
        onFailure: (String?) -> Unit,
    ) {
        // Fresh credentials are fetched for every download.
        val ossConfig = getOssConfig() ?: run {
            onFailure("文件下载失败")
            return
        }
        val credentialProvider = OSSStsTokenCredentialProvider(
            ossConfig.credentials.access_key_id,
            ossConfig.credentials.access_key_secret,
            ossConfig.credentials.security_token,
        )
        // The client is built once, with 15 s connection and socket timeouts, up to 5 concurrent
        // requests and 2 retries. Endpoint and region come from the config in force when it is
        // built; later calls only swap credentials.
        if (ossClient == null) {
            val conf = ClientConfiguration().apply {
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }
            ossClient = OSSClient(
                context,
                ossConfig.endpoint,
                credentialProvider,
                conf,
            ).apply {
                setRegion(ossConfig.region)
            }
        } else {
            // The cached client takes the token just fetched, as the one it holds may have expired.
            ossClient?.updateCredentialProvider(credentialProvider)
        }
        val client = ossClient ?: run {
            onFailure("")
            return
        }

        // 从完整 URL 中提取 objectKey：去掉 baseUrl 前缀
        val baseUrl = ossConfig.baseUrl.trimEnd(*charArrayOf())
        val normalizedUrl = fileUrl.trim()
        val objectKey = if (normalizedUrl.startsWith(baseUrl)) {
            normalizedUrl.removePrefix(baseUrl).trimStart(*charArrayOf())
        } else {
            onFailure("文件地址与OSS配置不匹配")
            return
        }

        // Resumable checkpoint 记录文件
        val checkpointDir = File(context.cacheDir, "oss_download_record").apply { mkdirs() }
        // All downloads share this one checkpoint directory, whereas uploads get a subdirectory
        // per task id.
        val checkpointFilePath = checkpointDir.absolutePath
        val request = ResumableDownloadRequest(ossConfig.bucket, objectKey, targetPath).apply {
            // The file is fetched in 256 KiB parts. With checkpointing on, a repeated download of
            // the same object to the same path can resume.
            partSize = 256 * 1024L
            enableCheckPoint = true
            this.checkPointFilePath = checkpointFilePath
            // The percentage is computed in Long, so 2 GB sizes do not overflow. For example,
            // 1,536 of 6,144 bytes gives 25. No update is sent while the total size is unknown
            // (0).
            progressListener = OSSProgressCallback<ResumableDownloadRequest> { _, currentSize, totalSize ->
                if (totalSize > 0) onProgress((currentSize * 100 / totalSize).toInt())
            }
        }

        // Reset before starting so a flag left by an earlier cancel, with no download running,
        // does not mark this download's failure as cancelled.
        downloadCancelledByUser = false
        // Returns as soon as the task is queued. downloadFileTask therefore ends before the
        // transfer does, and the callbacks arrive later, asynchronously.
        currentDownloadTask = client.asyncResumableDownload(
            request,
            object : OSSCompletedCallback<ResumableDownloadRequest, ResumableDownloadResult> {
                override fun onSuccess(
                    request: ResumableDownloadRequest,
                    result: ResumableDownloadResult,
                ) {
                    LogUtils.d(tag = "CloudOssUtils", "downloadFileTask success, local=$targetPath")
                    onSuccess()
                }

                override fun onFailure(
                    request: ResumableDownloadRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?,
                ) {
                    // The cancel flag is consumed so a later failure is reported normally. Client
                    // errors report the exception message, and service errors report the error
                    // code after logging the request details.
                    val msg = if (downloadCancelledByUser) {
                        downloadCancelledByUser = false
                        "__CANCELLED__"
                    } else when {
                        clientException != null -> {
                            clientException.printStackTrace();""+clientException.message
                        }
                        serviceException != null -> {
                            LogUtils.e("CloudOssUtils", "ErrorCode=" + serviceException.errorCode)
                            LogUtils.e("CloudOssUtils", "RequestId=" + serviceException.requestId)
                            LogUtils.e("CloudOssUtils", "HostId=" + serviceException.hostId)
                            LogUtils.e("CloudOssUtils", "RawMessage=" + serviceException.rawMessage)
                            ""+serviceException.errorCode
                        }

                        else -> ""
                    }
                    onFailure(msg)
                }
            },
        )
        LogUtils.d(tag = "CloudOssUtils", "downloadFileTask: 下载任务已启动, objectKey=$objectKey, local=$targetPath")
    }

    suspend fun uploadFileTask(
        task: OssFileTaskEntity,
        onProgress: (Int) -> Unit,
        onSuccess: (String) -> Unit,
        onFailure: (String?) -> Unit,
    ) {
        // A missing config shows a toast and also calls onFailure.
        val ossConfig = getOssConfig() ?: run {
            Toaster.show("文件上传失败")
            onFailure("文件上传失败")
            return
        }
        val credentialProvider = OSSStsTokenCredentialProvider(
            ossConfig.credentials.access_key_id,
            ossConfig.credentials.access_key_secret,
            ossConfig.credentials.security_token,
        )
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        // A new client is built on every upload, replacing the one downloads reuse.
        ossClient = OSSClient(
            context,
            ossConfig.endpoint,
            credentialProvider,
            conf,
        ).apply {
            setRegion(ossConfig.region)
        }

        // Copy of the config captured by the upload callbacks for the bucket and the result URL.
        val config = AliyunOSSResponse(
            baseUrl = ossConfig.baseUrl,
            endpoint = ossConfig.endpoint,
            region = ossConfig.region,
            bucket = ossConfig.bucket,
            expire_seconds = ossConfig.expire_seconds,
            credentials = ossConfig.credentials,
        )

        if (ossClient == null) {
            Toaster.show("")
            return
        }

        // Exceptions from preparing the path are not caught here and reach the caller of
        // uploadFileTask.
        val prepared = prepareUploadPath(
            task = task,
            context = context,
        )
        val localPath = prepared.localPath
        val file = File(localPath)

        // The recorded size is preferred over the file length. The limit is 2,147,483,648 bytes,
        // and a file exactly that size passes.
        val contentLength = if (task.fileSize > 0L) task.fileSize else file.length()
        val maxSize = 2L * 1024L * 1024L * 1024L // 2048MB
        if (contentLength > maxSize) {
            onFailure("文件大小不能超过2048MB")
            return
        }

        val fileName = prepared.fileName
        // Text after the last dot, lowercased: "IMG.Final.JPG" gives "jpg". With no dot the result
        // is blank, and the MIME fallback below runs.
        val ext = if (fileName.contains(".")) {
            fileName.substring(fileName.lastIndexOf(".") + 1)
        } else {
            ""
        }.lowercase(Locale.ROOT)

        // Only used when the name has no extension: asks the resolver for the source URI's MIME
        // type, so "image/jpeg" maps to "jpg" and "image/png" to "png".
        val uploadExt = ext.ifBlank {
            val mimeType = context.contentResolver.getType(
                Uri.parse(task.filePath)
            ).orEmpty()

            when {
                mimeType.startsWith("video/") && mimeType.contains("") -> ""
                mimeType.startsWith("video/") && mimeType.contains("avi") -> "avi"
                mimeType.startsWith("image/") && mimeType.contains("jpeg") -> "jpg"
                mimeType.startsWith("image/") && mimeType.contains("png") -> "png"
                else -> ""
            }
        }

        // Compared against the lowercase allow-list in the companion object.
        if (uploadExt !in ALLOWED_EXTENSIONS) {
            onFailure("不支持的文件格式: .${uploadExt}")
            return
        }

        // The key is taken from the task as stored, unlike downloads, which derive it from the
        // URL.
        val objectKey = task.objectKey

        // Resumable checkpoint 记录文件
        val checkpointDir = File(context.cacheDir, "oss_record/${task.id}").apply { mkdirs() }
        // Per-task checkpoint directory, so retrying a task with the same id resumes its own
        // multipart upload.
        val checkpointFilePath = checkpointDir.absolutePath
        val request = ResumableUploadRequest(config.bucket, objectKey, localPath, checkpointFilePath).apply {
            setDeleteUploadOnCancelling(false) //取消上传并且未分片全部上传完成时是否删除已上传分片 false:不删除
            progressCallback = OSSProgressCallback<ResumableUploadRequest> { _, currentSize, totalSize ->
                if (totalSize > 0) onProgress((currentSize * 100 / totalSize).toInt())
            }
        }

        // 绑定当前取消任务句柄，供用户主动取消时调用
        currentUploadTaskId = task.id
        // Handle and id are stored together and are both replaced by the next upload.
        currentUploadTask = ossClient?.asyncResumableUpload(
            request,
            object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                override fun onSuccess(
                    req: ResumableUploadRequest,
                    res: ResumableUploadResult,
                ) {
                    // The result URL is the base URL plus the key. The staged copy is deleted only
                    // after success, and a failed delete is ignored. After a failure the copy
                    // stays, so a retry can skip copying.
                    onSuccess(config.baseUrl + objectKey)
                    if (prepared.fromContentUri) {
                        runCatching { prepared.stageFile?.delete() }
                    }
                }

                override fun onFailure(
                    req: ResumableUploadRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?,
                ) {
                    // The cancel flag is checked first and reset. Service errors report the
                    // exception message here, not the error code used for downloads.
                    val msg = when {
                        cancelledByUser -> {
                            cancelledByUser = false
                            "__CANCELLED__"
                        }
                        clientException != null -> "" + clientException.message
                        serviceException != null -> "" + serviceException.message
                        else -> ""
                    }
                    onFailure(msg)
                }
            },
        )
        LogUtils.d(tag = "CloudOssUtils", "uploadFile: 上传任务已启动，path=$localPath, task=$currentUploadTask")
    }

    private fun prepareUploadPath(
        task: OssFileTaskEntity,
        context: Context,
    ): PreparePath {
        val sourceUri = Uri.parse(task.filePath)
        return when {
            // With no scheme the string is used as a path as it stands; with the file scheme the
            // URI's path is used.
            sourceUri.scheme.isNullOrEmpty() || sourceUri.scheme == "file" -> {
                val file = if (sourceUri.scheme.isNullOrEmpty()) {
                    File(task.filePath)
                } else {
                    File(sourceUri.path ?: task.filePath)
                }
                require(file.exists()) { "" + task.filePath }
                PreparePath(
                    localPath = file.absolutePath,
                    fileName = task.fileName.ifBlank { file.name },
                    fromContentUri = false,
                    stageFile = null,
                )
            }
            sourceUri.scheme == ContentResolver.SCHEME_CONTENT -> {
                val resolver = context.contentResolver
                // The display name is queried only when the task has no name, and falls back to
                // "unknown_" plus the current milliseconds.
                val displayName = task.fileName.ifBlank {
                    // 只在缺失名称时才回查，避免额外 I/O
                    resolver.query(
                        sourceUri,
                        arrayOf(OpenableColumns.DISPLAY_NAME),
                        null,
                        null,
                        null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (idx >= 0 && !cursor.isNull(idx)) cursor.getString(idx) else null
                        } else null
                    }.orEmpty().ifBlank {
                        "unknown_" + System.currentTimeMillis()
                    }
                }
                // 复制到缓存的独立子目录中暂存
                val stageDir = File(context.cacheDir, "oss_stage").apply { mkdirs() }
                // Keeping only the last segment keeps the staged file inside stageDir. The task id
                // prefix keeps files of different tasks apart.
                val stageName = displayName.substringAfterLast('/')
                val stageFile = File(stageDir, "${task.id}_${stageName}")
                // A new copy is made unless the staged file exists and its length equals a known
                // task size. For example, a 10,000-byte task with a 10,000-byte staged file is
                // reused, and a size of 0 or less always copies again.
                var needRecopy = !stageFile.exists() || task.fileSize <= 0 || stageFile.length() != task.fileSize
                if (needRecopy) {
                    val openErr = resolver.openInputStream(sourceUri) ?: error("" + sourceUri)
                    openErr.use { input ->
                        FileOutputStream(stageFile).use { out ->
                            val buf = ByteArray(1024 * 1024)
                            // The copy uses a 1 MiB buffer and stops when read returns -1 at end
                            // of stream. FileOutputStream truncates any partial staged file first.
                            while (true) {
                                val read = input.read(buf)
                                if (read <= 0) break
                                out.write(buf, 0, read)
                            }
                            out.flush()
                        }
                    }
                }

                require(stageFile.exists()) { "" + stageFile }
                PreparePath(
                    localPath = stageFile.absolutePath,
                    fileName = displayName,
                    fromContentUri = true,
                    stageFile = stageFile,
                )
            }
            else -> error("" + task.filePath)
        }
    }

    /**
     * Extensions accepted for upload: the matcher's uploadable image extensions plus the extras
     * listed here, compared against lowercased extensions.
     */
    companion object {
        // 允许的上传文件拓展名（小写）
        // 图片格式支持 OtgPhotoFormatMatcher 的可上传格式 + 额外扩展名
        private val ALLOWED_EXTENSIONS = OtgPhotoFormatMatcher
            .uploadableImageExtensions + setOf("", "avi", "png")
    }
}
