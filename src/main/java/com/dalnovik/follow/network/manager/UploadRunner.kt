/*
 * Turns the callback-based OSS upload into a suspending call that returns true or false.
 * uploadOnlyTaskBody adapts the caller's callbacks. executeUploadOnlyTask gets the config,
 * prepares an attempt and waits on a CompletableDeferred until the success or failure path
 * completes it. Both paths share one AtomicBoolean, so only the first terminal result is handled.
 * If the waiting coroutine is cancelled, the prepared attempt is cancelled too.
 */
package com.dalnovik.follow.network.manager

import android.util.Log
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

/** Body of [UploadManager.uploadOnlyTask]: the success callback gets the task id and the URL. */
internal object UploadRunner {
    /**
     * The caller's success callback takes the task id and the URL, but the inner callback gets
     * only the URL, so task.id is bound in here.
     */
    suspend fun uploadOnlyTaskBody(
        manager: UploadManager,
        onError: (String) -> Unit,
        onProgress: (Int) -> Unit,
        task: UploadTaskEntity,
        onSuccess: (String, String) -> Unit
    ): Boolean = executeUploadOnlyTask(manager, task, { url -> onSuccess(task.id, url) }, onError, onProgress)
}

/**
 * Uploads one task straight to OSS, outside the queue and the database, and returns whether it
 * succeeded. Exactly one of onSuccess and onFailure is called.
 */
internal suspend fun executeUploadOnlyTask(
    manager: UploadManager,
    task: UploadTaskEntity,
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
    onProgress: (Int) -> Unit
): Boolean {
    // When no config is available, onFailure is called directly, outside terminalDelivered, and
    // false is returned before any attempt is prepared.
    val config = manager.getOssConfig() ?: run {
        onFailure("获取OSS配置失败")
        return false
    }
    val attempt = manager.aliyunOSSUtil.prepareUpload(task.id)
    val preparation = UploadOnlyPreparation(attempt, UploadCancelCallback(manager, attempt))
    // Set by whichever terminal result comes first. A failure that arrives after success, or a
    // second failure, then finds it true and is dropped.
    val terminalDelivered = AtomicBoolean(false)
    val deferred = CompletableDeferred<Boolean>()
    // An exception thrown by a caller callback is only logged under the "UploadManager" tag; it
    // does not propagate out of the uploader's callback.
    val onInternalError = { message: String, e: Exception -> Log.e("UploadManager", "$message: ${e.message}"); Unit }
    return try {
        manager.aliyunOSSUtil.uploadFile(
            task = task,
            attempt = attempt,
            ossConfig = config,
            onProgress = { total, current -> if (total > 0) onProgress((current * 100 / total).toInt()) },
            onSuccess = { url ->
                if (terminalDelivered.compareAndSet(false, true)) {
                    try {
                        onSuccess(url)
                    } catch (e: Exception) {
                        // The URL is passed as the log message here.
                        onInternalError(url, e)
                    } finally {
                        // Completing in finally resumes the waiting caller even when onSuccess
                        // threw.
                        deferred.complete(true)
                    }
                }
            },
            onFailure = CompleteFailureCallback(terminalDelivered, onFailure, deferred, onInternalError),
            context = manager.context
        )
        // The Boolean result is whatever the first terminal callback completed the deferred with.
        deferred.await()
    } catch (e: CancellationException) {
        // Only cancellation is caught here. It cancels the prepared attempt and is rethrown, so
        // the coroutine still ends as cancelled.
        preparation.cancel()
        throw e
    }
}

/** Delivers a failure once: a later failure, or one after success, is dropped. */
internal fun executeUploadOnlyTaskCompleteFailure(
    terminalDelivered: AtomicBoolean,
    onFailure: (String) -> Unit,
    deferred: CompletableDeferred<Boolean>,
    onInternalError: (String, Exception) -> Unit,
    message: String
) {
    // The compareAndSet changes false to true only for the first terminal result; every later call
    // returns here without touching the deferred.
    if (!terminalDelivered.compareAndSet(false, true)) return
    try {
        onFailure(message)
    } catch (e: Exception) {
        onInternalError(message, e)
    } finally {
        // Completes with false even if onFailure threw, so the awaiting call returns false.
        deferred.complete(false)
    }
}
