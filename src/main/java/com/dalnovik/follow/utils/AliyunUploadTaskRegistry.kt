/*
 * Tracks OSS upload tasks per attempt so that cancel and register can arrive in either order and
 * the task still gets cancelled. Both methods decide under lock and call cancelTask outside it,
 * and neither acts unless the attempt is in openAttempts.
 */
package com.dalnovik.follow.utils

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask

class AliyunUploadTaskRegistry(
    private val cancelTask: (OSSAsyncTask<*>) -> Unit,
) {
    data class Attempt(
        val taskId: String,
        val generation: Long,
    )

    internal val lock = Any()
    internal var nextGeneration = 0L
    internal val currentAttemptByTaskId = mutableMapOf<String, Attempt>()
    internal val openAttempts = mutableSetOf<Attempt>()
    internal val activeTasks = mutableMapOf<Attempt, OSSAsyncTask<*>>()
    internal val cancelledAttempts = mutableSetOf<Attempt>()

    // 标记为已取消；若该次尝试已登记任务，则在锁外取消它（每次尝试只取消一次）
    fun cancel(attempt: Attempt) {
        val taskToCancel = synchronized(lock) {
            // On a repeated cancel, add returns false, so the method returns without calling
            // cancelTask a second time.
            if (attempt !in openAttempts || !cancelledAttempts.add(attempt)) return
            activeTasks[attempt]
        }
        taskToCancel?.let(cancelTask)
    }

    // 登记任务；若该次尝试此前已被取消，则立即取消刚登记的任务
    fun register(attempt: Attempt, task: OSSAsyncTask<*>) {
        val shouldCancel = synchronized(lock) {
            if (attempt !in openAttempts) return@synchronized false
            activeTasks[attempt] = task
            attempt in cancelledAttempts
        }
        if (shouldCancel) cancelTask(task)
    }
}
