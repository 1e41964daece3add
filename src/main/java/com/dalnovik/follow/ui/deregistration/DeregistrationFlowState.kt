/*
 * Holds the deregistration screen's loaded data, step and flags, and derives from them whether the
 * user may continue or confirm.
 */
package com.dalnovik.follow.ui.deregistration

data class DeregistrationFlowState(
    val eligibility: DeregistrationEligibility? = null,
    val status: DeregistrationStatus? = null,
    val step: DeregistrationStep = DeregistrationStep.CONDITIONS,
    val busy: Boolean = false,
    val error: String? = null,
    val attempted: Boolean = false,
    val accepted: Boolean = false,
    val submittedCoolingUntil: String? = null,
    val needsConsent: Boolean = false,
) {
    /**
     * True unless wallet and points are both explicitly waived and no consent is needed. A null
     * eligibility also gives true.
     */
    val requiresAssetConfirmation: Boolean get() = needsConsent || eligibility?.walletWaived != true || eligibility.pointsWaived != true

    val canContinue: Boolean get() = !busy && !attempted && status?.permitsPreparation == true && eligibility?.permitsApplication == true

    /**
     * Confirming needs a free, unattempted state and permissive status and eligibility, plus
     * either a pending asset confirmation or permission to apply.
     */
    val canConfirm: Boolean get() = !busy && !attempted && status?.permitsPreparation == true && eligibility?.permitsAssetConfirmation == true && (requiresAssetConfirmation || eligibility.permitsApplication)
}
