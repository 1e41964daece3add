/*
 * Throttles per-file progress reports. startSession gives each upload an id, and offer keeps only
 * rising progress for that id. offer starts at most one coroutine, which after 200 ms hands every
 * pending update to onFlush at once. finish or cancel drop a file's state. Every map and flushJob
 * are touched only under lock, and calls carrying an id other than the file's current one are
 * ignored.
 */
package com.dalnovik.follow.otgcamera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 合并多次进度回调，约 200ms 后批量交给 onFlush。
 * 通过 sessionId 区分重复上传，已取消或已完成的会话不再回写进度。
 */
internal class OtgProgressBatcher(
    private val scope: CoroutineScope,
    private val onFlush: (List<Update>) -> Unit,
) {
    data class Update(
        val fileId: String,
        val sessionId: Long,
        val progress: Int,
    )

    private val lock = Any()
    /**
     * A new startSession for the same file replaces the entry, so the older id stops matching.
     */
    private val activeSessions = mutableMapOf<String, Long>()
    /**
     * Highest accepted value per file, used to reject values that go backwards.
     */
    private val latestProgress = mutableMapOf<String, Int>()
    /**
     * Keyed by file, so offers of 10, 40 and 70 inside one window flush as a single Update with
     * 70.
     */
    private val pending = mutableMapOf<String, Update>()
    private var flushJob: Job? = null
    private var nextSessionId: Long = 0L

    fun startSession(fileId: String): Long = synchronized(lock) {
        // Ids start at 1 and share one counter across all files.
        nextSessionId += 1
        val sessionId = nextSessionId
        activeSessions[fileId] = sessionId
        // Resetting to 0 lets a restarted upload report low values again.
        latestProgress[fileId] = 0
        sessionId
    }

    fun isCurrent(sessionId: Long, fileId: String): Boolean = synchronized(lock) {
        activeSessions[fileId] == sessionId
    }

    fun offer(fileId: String, sessionId: Long, progress: Int) {
        // Clamping comes before the comparison: 150 becomes 100 and -5 becomes 0.
        val clamped = progress.coerceIn(0, 100)
        synchronized(lock) {
            if (activeSessions[fileId] != sessionId) return
            val last = latestProgress[fileId] ?: 0
            if (clamped < last) return
            latestProgress[fileId] = clamped
            pending[fileId] = Update(fileId, sessionId, clamped)
            // While a job is waiting, later offers only overwrite pending.
            if (flushJob?.isActive == true) return
            flushJob = scope.launch {
                delay(200)
                val batch = synchronized(lock) {
                    val batch = pending.values.toList()
                    pending.clear()
                    // Clearing flushJob under the lock lets the next offer launch a fresh job.
                    flushJob = null
                    batch
                }
                // onFlush runs in the scope's coroutine after the lock is released.
                if (batch.isNotEmpty()) onFlush(batch)
            }
        }
    }

    fun finish(sessionId: Long, fileId: String) {
        synchronized(lock) {
            // A stale id makes finish a no-op, whereas cancel clears whatever session is current.
            if (activeSessions[fileId] != sessionId) return
            activeSessions.remove(fileId)
            latestProgress.remove(fileId)
            pending.remove(fileId)
            cancelFlushIfIdleLocked()
        }
    }

    fun cancel(fileId: String) {
        synchronized(lock) {
            activeSessions.remove(fileId)
            latestProgress.remove(fileId)
            pending.remove(fileId)
            cancelFlushIfIdleLocked()
        }
    }

    // 须在持有 lock 时调用：没有待刷新的更新时取消刷新任务
    private fun cancelFlushIfIdleLocked() {
        // The job is kept while other files still have pending updates.
        if (pending.isNotEmpty()) return
        flushJob?.cancel()
        flushJob = null
    }

    /**
     * 立即写入进度，并丢弃该文件尚未刷新的节流更新。
     * @return 会话仍有效且进度未回退时写入并返回 true，否则返回 false
     */
    fun advanceImmediately(progress: Int, sessionId: Long, fileId: String): Boolean {
        return synchronized(lock) {
            if (activeSessions[fileId] != sessionId) return false
            val p = progress.coerceIn(0, 100)
            val last = latestProgress[fileId] ?: 0
            if (p < last) return false
            latestProgress[fileId] = p
            // Removing the pending entry means a later flush won't deliver a value at or below p;
            // nothing is passed to onFlush here.
            pending.remove(fileId)
            cancelFlushIfIdleLocked()
            true
        }
    }
}
