package com.dalnovik.follow.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toUri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.response.AliyunOSSResponse
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher
import com.dalnovik.follow.utils.cloud.PreparePath
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * OSS 上传工具
 */
class AliyunOSSUtil(
    val appStore: AppStoreDataSource
) {
    /**
     * Registry for attempts and their OSS handles; its lambda cancels a registered OSSAsyncTask.
     */
    val uploadTaskRegistry = AliyunUploadTaskRegistry { it.cancel() }

    /** 取消上传任务（根据 taskId） */
    fun cancelUpload(taskId: String) {
        // Only the lookup happens under the lock; the registry's cancel call runs after the lock
        // is released.
        val attempt = synchronized(uploadTaskRegistry.lock) {
            uploadTaskRegistry.currentAttemptByTaskId[taskId]
        }
        // A task with no current attempt, or one whose attempt already finished and was cleared,
        // is ignored.
        if (attempt == null) {
            return
        }
        // When this attempt's upload later fails, onFailure finds it in cancelledAttempts and
        // reports "__CANCELLED__" instead of the SDK error.
        uploadTaskRegistry.cancel(attempt)
    }

    /**
     * 准备一次新的上传尝试：分配新的 generation，并记录为该任务的当前尝试。
     */
    internal fun prepareUpload(taskId: String): AliyunUploadTaskRegistry.Attempt =
        synchronized(uploadTaskRegistry.lock) {
            // Generations only grow, so a retry of the same taskId gets a distinct Attempt. For
            // example, the first call yields generation 1 and the next yields 2, and the newer one
            // replaces the mapping.
            uploadTaskRegistry.nextGeneration += 1L
            val attempt = AliyunUploadTaskRegistry.Attempt(
                taskId,
                uploadTaskRegistry.nextGeneration
            )
            // The attempt is marked open and becomes the task's current attempt before any upload
            // work starts.
            uploadTaskRegistry.openAttempts += attempt
            uploadTaskRegistry.currentAttemptByTaskId[taskId] = attempt
            attempt
        }

    /**
     * 上传文件到阿里云OSS（统一处理 file:// / content://）
     */
    internal fun uploadFile(
        task: UploadTaskEntity,
        attempt: AliyunUploadTaskRegistry.Attempt,
        ossConfig: AliyunOSSResponse,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit,
        context: Context
    ) {
        // Shared by the failure path and the SDK success callback, so only the first terminal
        // outcome reaches onSuccess or onFailure.
        val terminalDelivered = AtomicBoolean(false)
        // Stays null until asyncResumableUpload returns; the SDK callbacks may run on another
        // thread before then.
        val taskRef = AtomicReference<OSSAsyncTask<ResumableUploadResult>?>(null)

        // Removes every registry trace of this attempt once it reaches a terminal state.
        fun cleanUpTerminalState() {
            val registeredTask = taskRef.get()
            synchronized(uploadTaskRegistry.lock) {
                if (registeredTask == null) {
                    // No handle was stored yet, so any entry for this attempt is dropped
                    // unconditionally.
                    uploadTaskRegistry.activeTasks.remove(attempt)
                } else if (uploadTaskRegistry.activeTasks[attempt] === registeredTask ||
                    uploadTaskRegistry.activeTasks[attempt] == registeredTask
                ) {
                    // A handle is known, so the entry is removed only if it still maps to that
                    // same handle.
                    uploadTaskRegistry.activeTasks.remove(attempt)
                }
                // The attempt is no longer open, and any cancel mark for it is discarded.
                uploadTaskRegistry.openAttempts -= attempt
                uploadTaskRegistry.cancelledAttempts -= attempt
                // The task's current mapping is cleared only if it still points to this attempt,
                // so a newer attempt from prepareUpload is left in place.
                if (uploadTaskRegistry.currentAttemptByTaskId[attempt.taskId] == attempt) {
                    uploadTaskRegistry.currentAttemptByTaskId -= attempt.taskId
                }
            }
        }

        // 只投递一次终态失败回调
        fun deliverFailure(errorMessage: String) {
            // A second failure, or a failure after success, returns here without calling anything.
            if (!terminalDelivered.compareAndSet(false, true)) {
                return
            }
            // The finally block makes sure the registry is cleaned even if the caller's onFailure
            // throws.
            try {
                onFailure(errorMessage)
            } finally {
                cleanUpTerminalState()
            }
        }

        try {
            // A mismatch throws IllegalArgumentException, which the outer catch turns into a
            // failure callback with this message.
            require(attempt.taskId == task.id) { "上传 attempt 与任务不匹配: ${attempt.taskId} != ${task.id}" }

            val accessKeyId = ossConfig.credentials.access_key_id
            val accessKeySecret = ossConfig.credentials.access_key_secret
            val securityToken = ossConfig.credentials.security_token
            // Uses temporary STS credentials: key id, secret and security token from the server
            // response.
            val credentialProvider = OSSStsTokenCredentialProvider(
                accessKeyId,
                accessKeySecret,
                securityToken
            )

            val conf = ClientConfiguration().apply {
                // Timeouts are in milliseconds, so both are 15 seconds.
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5   // 并发
                maxErrorRetry = 2          // 重试
            }

            val endpoint = ossConfig.endpoint
            val oss = OSSClient(
                context,
                endpoint,
                credentialProvider,
                conf
            )
            oss.setRegion(ossConfig.region)

            // 1) 统一拿到"可用于 OSS 上传"的本地文件路径与文件名 （统一为文件路径）
            val prepared = prepareLocalPathForOss(context, task)
            val uploadPath = prepared.localPath
            val uploadFile = File(uploadPath)

            // 2) 基础校验：2GB 上限
            val size = if (task.fileSize > 0) task.fileSize else uploadFile.length()
            // The limit is 2,147,483,648 bytes. The size comes from task.fileSize when it is
            // positive, otherwise from the prepared file's length.
            val maxSize = 2048L * 1024 * 1024
            if (size > maxSize) {
                deliverFailure("文件大小不能超过2048MB")
                return
            }

            // 3) 文件名与后缀（统一用 prepared.fileName 兜底）
            val fileName = prepared.fileName
            // Takes the text after the last dot and lowercases it. For example, "a.b.JPG" gives
            // "jpg" and "noext" gives "".
            val suffix = when {
                fileName.contains(".") -> fileName.substring(fileName.lastIndexOf(".") + 1)
                else -> ""
            }.lowercase()

            // 针对 task.filePath 是 content://...（无后缀）的情况，用 MIME 兜底（不影响已有 .jpg/.png）
            val extFromMime = if (suffix.isBlank()) {
                // Runs only when the name has no suffix. It asks the ContentResolver about the
                // original task.filePath; if there is no MIME type, the result is "" and the
                // format check fails.
                val mime = context.contentResolver.getType(Uri.parse(task.filePath)).orEmpty()
                when {
                    mime.startsWith("image/") && mime.contains("jpeg") -> "jpg"
                    mime.startsWith("image/") && mime.contains("png") -> "png"
                    mime.startsWith("video/") && mime.contains("mp4") -> "mp4"
                    mime.startsWith("video/") && mime.contains("avi") -> "avi"
                    else -> ""
                }
            } else suffix

            // The extension only gates the upload; fileName and the object key keep the original
            // name.
            if (!ALLOWED_EXTENSIONS.contains(extFromMime)) {
                deliverFailure("不支持的文件格式: .$extFromMime")
                return
            }

            // 4) 按模块类型生成 OSS 路径
            val date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
            // The date is eight digits in year-month-day order. Keys end with taskId_fileName, and
            // any unlisted moduleType falls through to live_covers.
            val objectKey = when (task.moduleType) {
                "alive_album" ->
                    "live_albums/${date}/${appStore.getCurrentScenicId()}/${task.id}_${fileName}"
                "album" ->
                    "photog_album/${date}/${appStore.getCurrentScenicId()}/${appStore.getUserId()}/${task.id}_${fileName}"
                "promo_page" -> "promo_page/${date}/${appStore.getCurrentScenicId()}/${task.folderId}/${task.id}_${fileName}"
                "material" -> "material/${appStore.getCurrentScenicId()}/${task.folderId}/${task.id}_${fileName}"
                "photog_report" -> "photog_report/${date}/${appStore.getCurrentScenicId()}/${appStore.getUserId()}/${task.id}_${fileName}"
                "real_name_auth" -> "real_name_auth/${date}/${appStore.getUserId()}/${task.id}_${fileName}"
                "punch_point" -> "punch_point/${date}/${appStore.getUserId()}/${task.id}_${fileName}"
                "scenic_apply" -> "scenic_apply/${date}/${appStore.getUserId()}/${task.id}_${fileName}"
                "bank_card" -> "bank_card/${date}/${appStore.getUserId()}/${task.id}_${fileName}"
                else  // 直播封面
                -> "live_covers/${date}/${task.id}_${fileName}"
            }

            // 5) 断点续传 recordDir：用内部 cacheDir；
            val recordDir = File(context.cacheDir, "oss_record/${task.id}").apply { mkdirs() }
            // The record directory is keyed by task id, so later attempts of the same task share
            // the checkpoint; cleanCheckpointFileForTask removes it.
            val recordPath = recordDir.absolutePath

            // A bucket on the task overrides the bucket from the config response.
            val bucketName = task.bucket ?: ossConfig.bucket
            if (bucketName.isBlank()) {
                deliverFailure("未获取到有效的OSS存储桶信息")
                return
            }
            val put = ResumableUploadRequest(
                bucketName,
                objectKey,
                uploadPath,
                recordPath
            ).apply {
                // Tells the SDK to discard the partial multipart upload when the request is
                // cancelled.
                setDeleteUploadOnCancelling(true)
                // The SDK gives (current, total), but onProgress receives total first and current
                // second.
                progressCallback = OSSProgressCallback<ResumableUploadRequest> { _, cur, total ->
                    onProgress(total, cur)
                }
            }

            // 同步保护：如果在开始上传之前收到了取消，直接不上传
            val preRegisterCancelled = synchronized(uploadTaskRegistry.lock) {
                // Checks for a cancel that arrived during preparation, before any network request
                // is issued.
                attempt in uploadTaskRegistry.cancelledAttempts
            }
            if (preRegisterCancelled) {
                deliverFailure("__CANCELLED__")
                return
            }

            // 调用异步上传，拿到可提前取消的操作句柄
            val uploadTask = oss.asyncResumableUpload(put, object :
                OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                // The returned URL is baseUrl + objectKey joined with no separator. A staged copy
                // is deleted only here, so after a failure it stays and can be reused.
                override fun onSuccess(req: ResumableUploadRequest, res: ResumableUploadResult) {
                    if (terminalDelivered.compareAndSet(false, true)) {
                        try {
                            onSuccess(ossConfig.baseUrl + objectKey)
                            if (prepared.fromContentUri) {
                                runCatching { prepared.stageFile?.delete() } // 成功后可删除，失败保留以便重试
                            }
                        } finally {
                            cleanUpTerminalState()
                        }
                    }
                }

                override fun onFailure(
                    req: ResumableUploadRequest,
                    clientEx: ClientException?,
                    serviceEx: ServiceException?
                ) {
                    // Cancellation takes priority over any client or service exception in the
                    // reported message.
                    val cancelled = synchronized(uploadTaskRegistry.lock) {
                        attempt in uploadTaskRegistry.cancelledAttempts
                    }
                    val errorMsg = when {
                        cancelled -> "__CANCELLED__"
                        clientEx != null -> "客户端错误: ${clientEx.message}"
                        serviceEx != null -> "服务端错误: ${serviceEx.message}"
                        else -> "未知错误"
                    }
                    deliverFailure(errorMsg)
                }
            })

            // The handle is published before the registration checks so that cleanUpTerminalState
            // can compare entries against it.
            taskRef.set(uploadTask)
            // The upload may already have finished on a callback thread; registering now would
            // leave a stale entry.
            if (terminalDelivered.get()) {
                cleanUpTerminalState()
            } else {
                // After registering, the outcome is checked again: a callback that finished
                // between the first check and register would already have run cleanup, so the new
                // entry would stay behind.
                uploadTaskRegistry.register(attempt, uploadTask)
                if (terminalDelivered.get()) {
                    cleanUpTerminalState()
                }
            }
        } catch (e: Exception) {
            // Any exception from setup, preparation or validation becomes a single failure
            // callback.
            e.printStackTrace()
            deliverFailure(e.message ?: "上传过程中发生错误")
        }
    }

    /**
     * 删除过期的断点续传文件
     */
    fun cleanExpiredCheckpointFiles(
        context: Context,
        maxAgeSeconds: Long = 7 * 24 * 60 * 60 // 7天
    ) {
        // Only the oss_record directory is scanned, not oss_stage.
        val dir = File(context.cacheDir, "oss_record")
        if (!dir.exists()) return
        val now = System.currentTimeMillis()
        // With the default of 604,800 seconds, anything modified more than 604,800,000 ms ago is
        // expired.
        val expiry = now - maxAgeSeconds * 1000L
        // Plain files anywhere under the directory, including per-task subdirectories, are deleted.
        dir.walkBottomUp().forEach { file ->
            if (file.isFile && file.lastModified() < expiry) {
                file.delete()
            }
        }
    }

    /**
     * 删除指定任务的断点续传文件
     */
    fun cleanCheckpointFileForTask(context: Context, taskId: String) {
        // Deletes the task's whole checkpoint directory, including everything under it.
        val dir = File(context.cacheDir, "oss_record/$taskId")
        if (dir.exists()) {
            dir.deleteRecursively()
        }
    }

    companion object {
        /** 支持的扩展名：可上传的图片格式 + MP4/AVI */
        val ALLOWED_EXTENSIONS =
            OtgPhotoFormatMatcher.uploadableImageExtensions + setOf("mp4", "avi")

        /**
         * 统一处理 URI 路径：
         * - 若本来就是 file://（或无 scheme 的普通路径），直接返回文件路径与文件名；
         * - 若是 content://（相册等），把内容流拷贝到“应用缓存目录”里的临时文件，返回临时文件路径。
         *   注意：这里用的是可写的 cacheDir，而不是 ContentProvider 的只读目录。
         */
        fun prepareLocalPathForOss(
            context: Context,
            file: UploadTaskEntity
        ): PreparePath {
            // toUri parses the string; a bare filesystem path has no scheme.
            val uri = file.filePath.toUri()
            val scheme = uri.scheme

            // (A) 普通文件：file:// 或 无 scheme —— 直接用原始路径
            if (scheme.isNullOrEmpty() || scheme == "file") {
                val raw = if (scheme.isNullOrEmpty()) File(file.filePath) else File(uri.path ?: file.filePath)
                // A missing file throws IllegalArgumentException, which uploadFile reports as a
                // failure.
                require(raw.exists()) { "文件不存在: ${file.filePath}" }
                val f = raw.absolutePath
                val name = file.fileName.ifBlank { raw.name }
                return PreparePath(
                    localPath = f,
                    fileName = name,
                    fromContentUri = false,
                    stageFile = null
                )
            }

            // (B) 其它 scheme：不支持
            check(scheme == "content") { "不支持的 URI: ${file.filePath}" }

            // (C) content:// —— 拷贝到 cacheDir 下的 staging 目录，返回可读的真实文件路径
            val cr = context.contentResolver

            // 1) 确定源文件名（优先 file.fileName，其次查询 OpenableColumns.DISPLAY_NAME）
            var resolvedName = file.fileName
            // The task's own fileName wins; the provider's DISPLAY_NAME is queried only when it is
            // blank.
            if (resolvedName.isBlank()) {
                val proj = arrayOf(OpenableColumns.DISPLAY_NAME)
                cr.query(uri, proj, null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        val idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (idx >= 0 && !c.isNull(idx)) {
                            resolvedName = c.getString(idx)
                        }
                    }
                }
                if (resolvedName.isBlank()) {
                    // This fallback has no extension, so uploadFile falls back to the MIME type
                    // for validation.
                    resolvedName = "unknown_${System.currentTimeMillis()}"
                }
            }

            // 2) 确定 staging 目录（用应用可写的 cacheDir）
            val stageDir = File(
                context.cacheDir,
                "oss_stage"
            ).apply { mkdirs() }

            // 3) 生成稳定的目标文件名（与 taskId 绑定）
            val stageFile = File(stageDir, "${file.id}_${resolvedName}")

            // 4) 若未缓存或大小不一致，则拷贝一份
            if (!stageFile.exists() || file.fileSize <= 0 || stageFile.length() != file.fileSize) {
                // The stage name is taskId_name, so a retry reuses an existing copy only when the
                // known fileSize matches it. A null stream raises an error.
                cr.openInputStream(uri)?.use { input ->
                    FileOutputStream(stageFile).use { output ->
                        val buf = ByteArray(1 shl 20) // 1MB
                        while (true) {
                            val n = input.read(buf)
                            // read returns -1 at end of stream, which ends the 1 MB buffered copy.
                            if (n <= 0) break
                            output.write(buf, 0, n)
                        }
                        output.flush()
                    }
                } ?: error("无法打开 Uri 输入流：$uri")
            }

            // Guards against a stage file that was never created.
            require(stageFile.exists()) { "暂存失败：$stageFile" }

            // The displayed name is returned instead of the stage file's name, so the object key
            // does not repeat the task id.
            return PreparePath(
                localPath = stageFile.absolutePath,
                fileName = resolvedName,
                fromContentUri = true,
                stageFile = stageFile
            )
        }
    }
}
