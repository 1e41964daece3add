/*
 * Wraps an item list and an action as a three-argument item lambda, then forwards them with the
 * scope, composer and flags to a body chosen by classId.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyScreenKt

// Item content lambda for a grid or flow row; classId selects which screen body is invoked.
class PmProjectAddScreenKtExternalSyntheticLambda85(
    items: List<*>?,
    onAction: Function0<*>?,
    classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * 0 targets PmProjectAddScreenKt, and 1 and every other value target PermissionApplyScreenKt.
     */
    @JvmField val classId: Int = classId
    @JvmField val `f$0`: List<*>? = items
    @JvmField val `f$1`: Function0<*>? = onAction

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            // classId 0 expects a LazyGridItemScope receiver, while the other branches expect
            // FlowRowScope, so the wrong scope makes the cast throw.
            0 -> PmProjectAddScreenKt.`$r8$lambda$u649HKWyYlUKqX6UrkFbeJt5q5Q`(`f$0`, `f$1`, scopeArg as LazyGridItemScope?, composerArg as Composer?, changedArg as Int)
            1 -> PermissionApplyScreenKt.`$r8$lambda$50IBeShd1ZPIHj4yIJg1UKbQHCk`(`f$0`, `f$1`, scopeArg as FlowRowScope?, composerArg as Composer?, changedArg as Int)
            else -> PermissionApplyScreenKt.`$r8$lambda$o0rKHeisFyC6VPOorTs5XM6M_J0`(`f$0`, `f$1`, scopeArg as FlowRowScope?, composerArg as Composer?, changedArg as Int)
        }
    }
}
