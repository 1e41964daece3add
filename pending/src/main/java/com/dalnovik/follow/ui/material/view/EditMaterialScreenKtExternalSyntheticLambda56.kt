/*
 * Holds nine captured values and, when called as a two-argument function, forwards them with the
 * Composer from the first argument to an edit-screen or upload-screen function chosen by
 * $r8$classId. The target's result is returned unchanged.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem

// $r8$classId 0 runs the edit screen's lambda body, any other value the upload screen's.
public final class `EditMaterialScreenKt$$ExternalSyntheticLambda56`(
    @JvmField val `f$0`: UploadedMediaItem?,
    @JvmField val `f$1`: Int,
    @JvmField val `f$2`: List<*>?,
    @JvmField val `f$3`: Int,
    @JvmField val `f$4`: Function0<*>?,
    @JvmField val `f$5`: Function0<*>?,
    @JvmField val `f$6`: Modifier?,
    @JvmField val `f$7`: Int,
    @JvmField val `f$8`: Int,
    @JvmField val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * p2 is never read; only p1 reaches the target, cast to Composer, so a p1 that is not a
     * Composer throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val composer = p1 as Composer?
                return EditMaterialScreenKt.`$r8$lambda$BQugVVhe_9Kl8HMb93s2W3jZ4tg`(
                    `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, `f$7`, `f$8`
                )
            }
            else -> {
                // The argument order is the same as in the 0 branch; only the receiving function
                // differs.
                val composer = p1 as Composer?
                return UploadMaterialScreenKt.`$r8$lambda$n3vyOi_A_9Fb321nnWw7mgOwN9I`(
                    `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, `f$7`, `f$8`
                )
            }
        }
    }
}
