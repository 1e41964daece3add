/*
 * Decodes a deregistration eligibility response from JSON and derives two gates. Asset
 * confirmation needs the status to allow preparation, no business blockers, positive ids,
 * non-negative balances and no pending fulfillment. Submitting also needs canApply, an empty
 * blocker list and both waivers.
 */
package com.dalnovik.follow.ui.deregistration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DeregistrationEligibility(
    @SerialName("can_apply") val canApply: Boolean,
    @SerialName("store_user_id") val storeUserId: Int,
    @SerialName("finance_identity_id") val financeIdentityId: Int,
    @SerialName("wallet_balance_fen") val walletBalanceFen: Long,
    @SerialName("wallet_balance") val walletBalance: String,
    @SerialName("points_balance") val pointsBalance: Long,
    @SerialName("wallet_waived") val walletWaived: Boolean,
    @SerialName("points_waived") val pointsWaived: Boolean,
    @SerialName("unfulfilled_count") val unfulfilledCount: Int,
    @SerialName("fulfillment_in_progress_count") val fulfillmentInProgressCount: Int,
    @SerialName("risk_end_at") val riskEndAt: String?,
    @SerialName("eligible_at") val eligibleAt: String?,
    @SerialName("risk_window_hours") val riskWindowHours: Int,
    val blockers: List<DeregistrationBlocker>,
    val deregister: JsonElement
) {
    // Blockers other than the missing or stale waiver ones
    val businessBlockers: ArrayList<DeregistrationBlocker>
        get() = blockers.filterTo(ArrayList()) {
            // Waiver codes are left out here, so asset confirmation can pass while a waiver is
            // still missing or stale.
            it.code !in setOf("WALLET_WAIVER_MISSING", "POINTS_WAIVER_MISSING", "WAIVER_STALE")
        }

    /**
     * Example: with only a WAIVER_STALE blocker, asset confirmation can be true while this is
     * false, because the full blocker list is not empty.
     */
    val permitsApplication: Boolean
        get() = permitsAssetConfirmation && canApply && blockers.isEmpty() &&
            walletWaived && pointsWaived

    val permitsAssetConfirmation: Boolean
        get() = DeregistrationStatus(deregister).permitsPreparation &&
            businessBlockers.isEmpty() && storeUserId > 0 && financeIdentityId > 0 &&
            walletBalanceFen >= 0 && pointsBalance >= 0 &&
            unfulfilledCount == 0 && fulfillmentInProgressCount == 0

    /**
     * Compares only ids and integer balances. Two responses differing only in riskEndAt, blockers
     * or the walletBalance text count as the same assets.
     */
    fun sameAssets(other: DeregistrationEligibility): Boolean =
        storeUserId == other.storeUserId &&
            financeIdentityId == other.financeIdentityId &&
            walletBalanceFen == other.walletBalanceFen &&
            pointsBalance == other.pointsBalance
}
