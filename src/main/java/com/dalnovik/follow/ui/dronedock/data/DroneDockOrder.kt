/*
 * Describes one shooting order and works out its remaining shots, active task and status bucket
 * from the counters and the optional task; canSetCurrent, blockedReason and filter all build on
 * remainingCount and activeTask.
 */
package com.dalnovik.follow.ui.dronedock.data

// 订单数据：总数、进度、当前拍摄任务都从这里派生。
data class DroneDockOrder(
    val id: String,
    val context: DroneDockContext,
    val phone: String,
    val number: String,
    val createdAt: String,
    val totalCount: Int,
    val successCount: Int,
    val materialTitle: String,
    val deliveredCount: Int,
    val visitorConfirmed: Boolean,
    val task: DroneTask?,
    val isCurrent: Boolean = false,
    val fee: Int = 0,
    val commissionHint: String = "",
) {
    val customerName: String get() = "游客"
    val address: String get() = context.scenicName
    // Same rule as openShooting: an active task, or shots left.
    val canSetCurrent: Boolean get() = activeTask != null || remainingCount > 0
    val blockedReason: String? get() = if (canSetCurrent) null else "当前订单拍摄次数已用完"

    /**
     * Clamped at zero, so 3 total with 4 successes gives 0, not -1.
     */
    val remainingCount: Int get() = (totalCount - successCount).coerceAtLeast(0)
    /**
     * A task is active while its flight is unfinished, or while its result is still UNKNOWN or
     * IN_PROGRESS after the flight ends; otherwise this is null.
     */
    val activeTask: DroneTask? get() = task?.takeIf {
        !it.flightFinished || it.result == DroneShootingResult.UNKNOWN || it.result == DroneShootingResult.IN_PROGRESS
    }
    /**
     * Zero remaining is checked first, so an order with no shots left is COMPLETED even while a
     * task is still running.
     */
    val filter: DroneOrderFilter get() = when {
        remainingCount == 0 -> DroneOrderFilter.COMPLETED
        successCount > 0 || activeTask != null -> DroneOrderFilter.IN_PROGRESS
        else -> DroneOrderFilter.PENDING
    }
}
