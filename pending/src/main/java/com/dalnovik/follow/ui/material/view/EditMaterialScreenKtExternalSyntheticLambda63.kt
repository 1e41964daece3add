/*
 * Captures a list, two single-argument callbacks, a String and a no-argument callback. It forwards
 * them with the lazy item scope, Composer and Int it receives to a list item function of the edit
 * or upload screen, selected by $r8$classId.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// $r8$classId 0 runs the edit screen's list item lambda, any other value the upload screen's.
public final class `EditMaterialScreenKt$$ExternalSyntheticLambda63`(
    @JvmField val `f$0`: List<*>?,
    @JvmField val `f$1`: Function1<*, *>?,
    @JvmField val `f$2`: String?,
    @JvmField val `f$3`: Function1<*, *>?,
    @JvmField val `f$4`: Function0<*>?,
    @JvmField val `$r8$classId`: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The captured values go first in constructor order, followed by the three invoke arguments,
     * and this order must match the target's parameters.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                val callback = `f$3`
                val action = `f$4`
                return EditMaterialScreenKt.`$r8$lambda$NrY1CkVcRmOCbb65iWIilq8OBK4`(
                    `f$0`, `f$1`, `f$2`, callback, action, scope, composer, intValue
                )
            }
            else -> {
                // The else branch catches every id other than 0, not just 1.
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                val callback = `f$3`
                val action = `f$4`
                return UploadMaterialScreenKt.`$r8$lambda$A_v4c8FCv1NjQL_KErwjzyzgKxc`(
                    `f$0`, `f$1`, `f$2`, callback, action, scope, composer, intValue
                )
            }
        }
    }
}
