/*
 * Sweeps expired upload checkpoint files once a day, for as long as the scope that runs it stays
 * active.
 */
package com.dalnovik.follow.network.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class CheckpointCleanupLoop(
    private val manager: UploadManager
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {
        // 每 24 小时执行一次
        while (true) {
            // 86400000 ms is 24 hours, so the first sweep waits a full day; cancelling the scope
            // ends the loop at this delay.
            delay(86400000L)
            withContext(Dispatchers.IO) {
                manager.aliyunOSSUtil.cleanExpiredCheckpointFiles(
                    manager.context
                )
            }
        }
    }
}
