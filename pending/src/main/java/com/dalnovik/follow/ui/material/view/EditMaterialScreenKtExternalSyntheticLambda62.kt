/*
 * Captures an uploaded media item and two no-argument callbacks. When called inside a lazy list
 * item, it forwards them with the item scope, Composer and Int argument to the edit-screen or
 * upload-screen item function chosen by $r8$classId.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem

// $r8$classId 0 runs the edit screen's list item lambda, any other value the upload screen's.
public final class `EditMaterialScreenKt$$ExternalSyntheticLambda62`(
    @JvmField val `f$0`: UploadedMediaItem?,
    @JvmField val `f$1`: Function0<*>?,
    @JvmField val `f$2`: Function0<*>?,
    @JvmField val `$r8$classId`: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p3 is unboxed to Int, so a null or non-Int third argument throws; the first two casts accept
     * null.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                val action = `f$1`
                val otherAction = `f$2`
                return EditMaterialScreenKt.`$r8$lambda$vfK9r80jB9K1bb10_XipbQlPvlM`(
                    `f$0`, action, otherAction, scope, composer, intValue
                )
            }
            else -> {
                // Only the target function differs from the 0 branch; the argument order is the
                // same.
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                val action = `f$1`
                val otherAction = `f$2`
                return UploadMaterialScreenKt.`$r8$lambda$9xsYpbnEaoGz_gMcjWy6h4QvCMs`(
                    `f$0`, action, otherAction, scope, composer, intValue
                )
            }
        }
    }
}
