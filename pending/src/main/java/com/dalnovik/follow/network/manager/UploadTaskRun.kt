package com.dalnovik.follow.network.manager

import android.util.Log
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * 上传任务生命周期辅助函数
 */

/** 实际上传入口 */
internal suspend fun UploadManager.runUploadTask(
    task: UploadTaskEntity
): Boolean {
    // Declared outside the try so the cancellation handler can reach the attempt once it is
    // registered.
    var cancelAction: com.dalnovik.follow.network.manager.UploadCancelAction? = null
    return try {
        val config = getOssConfig() ?: run {  // 阿里云Token获取
            handleUploadFailure(task)
            // This returns from runUploadTask itself, so no upload attempt is registered when the
            // config is missing.
            return false
        }
        val deferred = CompletableDeferred<Boolean>()  // 等待阿里云 OSS 回调完成
        val attempt = aliyunOSSUtil.prepareUpload(task.id)  // 登记阿里云上传句柄

        cancelAction = com.dalnovik.follow.network.manager.UploadCancelAction(this, attempt)
        
        aliyunOSSUtil.uploadFile(
            task = task,
            attempt = attempt,
            ossConfig = config,
            onProgress = UploadProgressListener(this, task),
            onSuccess = UploadResultListener(this, task, deferred),
            onFailure = UploadFailureListener(this, task, deferred),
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
