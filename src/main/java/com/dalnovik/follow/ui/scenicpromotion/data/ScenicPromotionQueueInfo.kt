/*
 * Holds one spot's queue snapshot: people waiting, minute estimates, the current and next numbers,
 * and how long an experience lasts, with its own hashCode and toString.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

data class ScenicPromotionQueueInfo(
    /** 排队人数 */
    val waitingPeople: Int,
    val estimatedMinutes: Int,
    /** 下一位排队 */
    val nextNumber: String,
    /** 当前排队 */
    val currentNumber: String,
    /** 平均排队时间 */
    val averageMinutes: Int,
    /** 平均体验时长 */
    val shootingDuration: String
) {
    // hashCode and toString list averageMinutes right after estimatedMinutes, not in constructor order
    override fun hashCode(): Int {
        // Folds every property with the usual multiply-by-31 step, so objects equal under the
        // generated equals still hash alike.
        var result = waitingPeople.hashCode()
        result = result * 31 + estimatedMinutes.hashCode()
        result = result * 31 + averageMinutes.hashCode()
        result = result * 31 + nextNumber.hashCode()
        result = result * 31 + currentNumber.hashCode()
        result = result * 31 + shootingDuration.hashCode()
        return result
    }

    /**
     * Labels each value with its property name.
     */
    override fun toString(): String =
        "ScenicPromotionQueueInfo(waitingPeople=$waitingPeople, estimatedMinutes=$estimatedMinutes, " +
            "averageMinutes=$averageMinutes, nextNumber=$nextNumber, currentNumber=$currentNumber, " +
            "shootingDuration=$shootingDuration)"
}
