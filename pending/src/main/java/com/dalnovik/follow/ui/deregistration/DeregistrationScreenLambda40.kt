/*
 * Calls DeregistrationScreen again with every captured argument. Only the Composer comes from the
 * invocation, and the second argument is ignored.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Restarts [DeregistrationScreen] with the captured arguments on recomposition. */
class DeregistrationScreenLambda40(
    val state: DeregistrationFlowState,
    val captchaTarget: String,
    val submitTip: String,
    val errorMsg: String,
    val failCount: Int,
    val allowCaptchaWhileVerifying: Boolean,
    val onBack: Function0<Unit>,
    val onRefresh: Function0<Unit>,
    val onRequestCancel: Function1<DeregistrationEligibility, Unit>,
    val onCaptchaChange: Function1<String, Unit>,
    val onReasonChange: Function1<String, Unit>,
    val onCancel: Function0<Unit>,
    val onSubmit: Function0<Unit>,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // OR-ing 1 sets the lowest bit of the first changed word, which Compose reads as a force
        // flag so the restarted call runs its body. updateChangedFlags then adjusts the
        // per-parameter bits for the restart.
        val updatedChanged = updateChangedFlags(changed or 1)
        // The second changed word covers the remaining parameters and is only adjusted, without
        // the lowest bit being set.
        val updatedChanged1 = updateChangedFlags(changed1)
        DeregistrationScreen(
            state,
            captchaTarget,
            submitTip,
            errorMsg,
            failCount,
            allowCaptchaWhileVerifying,
            onBack,
            onRefresh,
            onRequestCancel,
            onCaptchaChange,
            onReasonChange,
            onCancel,
            onSubmit,
            composer,
            updatedChanged,
            updatedChanged1,
            defaults,
        )
    }
}
