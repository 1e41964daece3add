/*
 * Captures a screenTextLambda call's arguments and reruns it with whichever Composer invoke
 * receives.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer

internal class BrandedPaymentLambda14(
    private val title: String,
    private val subtitle: String,
    private val amount: Long,
    private val size: Float,
    private val flags: Int,
    private val flags1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1
        val i = flags
        val i1 = flags1
        // Both stored flag words pass through unchanged, and p2 is not read.
        return screenTextLambda(title, subtitle, amount, size, composer, i, i1)
    }
}
