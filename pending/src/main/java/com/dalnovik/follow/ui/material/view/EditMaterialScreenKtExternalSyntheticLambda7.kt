/*
 * Captures a tag, a no-argument callback and an Int. On invoke it passes them with the Composer
 * from the first argument to the edit or upload screen's tag function chosen by $r8$classId, and
 * the second argument is ignored.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.material.viewmodel.MaterialTag

// $r8$classId 0 runs the edit screen's tag lambda, any other value the upload screen's.
public final class `EditMaterialScreenKt$$ExternalSyntheticLambda7`(
    @JvmField val `f$0`: MaterialTag?,
    @JvmField val `f$1`: Function0<*>?,
    @JvmField val `f$2`: Int,
    @JvmField val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        // The cast is done once before the branch because both targets take the Composer in the
        // same position.
        val composer = p1 as Composer?
        val action = `f$1`
        when (classId) {
            0 -> {
                val value = `f$2`
                return EditMaterialScreenKt.`$r8$lambda$Y0EWf3ZbSMlRVoTQA2xi_UIao_o`(`f$0`, action, composer, value)
            }
            else -> {
                val value = `f$2`
                return UploadMaterialScreenKt.`$r8$lambda$pyZIDaOig_99U7n4pq_uAlrVm3g`(`f$0`, action, composer, value)
            }
        }
    }
}
