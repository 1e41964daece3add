/*
 * Keeps the latest task snapshot and a per-batch deadline map, and derives the READY countdown
 * from them using the injected clock.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.network.modules.DroneBusinessContext

internal class DroneTaskSnapshotStore(
    val context: DroneBusinessContext,
    val taskId: Int,
    val order: String,
    val nowMillis: () -> Long,
) {
    val deadlines: LinkedHashMap<Int, Long> = LinkedHashMap()
    var snapshot: DroneTaskSnapshot? = null

    /**
     * 计算countdown剩余秒数。
     * @return 返回可空倒计时秒数。
     */
    fun countdownSeconds(): Int? {
        val current = snapshot ?: return null
        if (current.phase != RemoteTaskPhase.READY) return null
        // A null batch looks up key 0; a missing deadline hides the countdown.
        val deadline = deadlines[current.batch ?: 0] ?: return null
        val remainingMillis = (deadline - nowMillis()).coerceAtLeast(0L)
        // Rounds up to whole seconds and caps at 30: 1500 ms left gives 2, 1 ms gives 1, 0 gives
        // 0, and 45000 gives 30.
        return ((remainingMillis + 999L) / 1_000L).toInt().coerceAtMost(30)
    }
}
