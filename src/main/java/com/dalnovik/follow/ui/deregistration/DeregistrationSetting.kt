package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.utils.MMKVUtils

/**
 * The store identity's pending submission: before an apply is sent, the flow stores under [key]
 * "v1:" plus the cancellation fingerprint the status showed, so an apply whose answer was lost
 * stays pending until a newer cancellation settles it.
 */
class DeregistrationSetting(
    private val values: DeregistrationMMKV,
    userId: Int,
) {
    val key = "key_deregistration_pending_$userId"

    val hasPending: Boolean get() = MMKVUtils.getString(key).isNotEmpty()

    /** A cancellation other than the one seen before the apply ends the pending submission. */
    fun reconcileCancelled(status: DeregistrationStatus): Boolean {
        val stored = MMKVUtils.getString(key)
        val fingerprint = status.cancellationFingerprint ?: return false
        if (!stored.startsWith("v1:") || stored == "v1:$fingerprint") return false
        MMKVUtils.remove(key)
        return true
    }
}
