/*
 * Calls stepContentLambda with the captured step, content and flags, using the first argument as
 * the Composer and ignoring the second.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer

class DeregistrationScreenLambda20(
    val currentStep: Long,
    val innerContent: Function3<Any?, Any?, Any?, Unit>,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return stepContentLambda(currentStep, innerContent, composer, changed, defaults)
    }
}
