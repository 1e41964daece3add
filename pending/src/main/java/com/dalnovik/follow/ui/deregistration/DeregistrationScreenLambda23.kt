/*
 * Uses the first argument as the Composer and ignores the second. kind 0 renders the
 * verifying-asset body and any other value the coordinator actions body.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer

class DeregistrationScreenLambda23(
    val coordinator: DeregistrationCoordinator,
    val changed: Int,
    val defaults: Int,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (kind) {
            0 -> verifyingAssetLambda(coordinator, composer, changed, defaults)
            else -> coordinatorActionsLambda(coordinator, composer, changed, defaults)
        }
    }
}
