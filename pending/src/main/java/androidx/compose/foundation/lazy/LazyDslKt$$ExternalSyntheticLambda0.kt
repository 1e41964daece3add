/*
 * Holds the arguments for one of two lazy list calls and forwards them when invoked with a
 * Composer and an Int. Construction only stores values; every type check happens inside invoke,
 * which casts the untyped arrangement and alignment fields to the orientation its branch needs.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Captured arguments of a lazy list composable; [classId] 0 runs the vertical variant,
 * any other value the horizontal one.
 */
class `LazyDslKt$$ExternalSyntheticLambda0`(
    val p0: Modifier,
    val p1: LazyListState,
    val p2: PaddingValues,
    val p3: Boolean,
    val p4: Any?,
    val p5: Any?,
    val p6: FlingBehavior,
    val p7: Boolean,
    val p8: OverscrollEffect?,
    val p9: Function1<*, *>, val changed: Int, val changed1: Int,
                                           val classId: Int
                                           ) : Function2<Any?, Any?, Any?> {
    /**
     * Inside this method the parameters p1 and p2 shadow the fields with the same names, so the
     * fields are read only through this. A p1 that is not a Composer, or a p2 that is not an Int,
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (this.classId) {
            0 -> {
                val intValue = p2 as Int
                // p4 and p5 must have been stored as Arrangement.Vertical and
                // Alignment.Horizontal. A horizontal pair stored with classId 0 fails here, not
                // when the object is built.
                androidx.compose.foundation.lazy.`$r8$lambda$RYZwbKv1F7TFh_oOAUwmTR74nwQ`(
                    this.p0, this.p1, this.p2, this.p3, this.p4 as Arrangement.Vertical, this.p5 as Alignment.Horizontal, this.p6, this.p7, this.p8, this.p9, this.changed, this.changed1, composer, intValue)
            }
            else -> {
                val intValue = p2 as Int
                androidx.compose.foundation.lazy.`$r8$lambda$ySxNyrMRESRX0ZM8XAGqtzWIA_s`(
                    this.p0, this.p1, this.p2, this.p3, this.p4 as Arrangement.Horizontal, this.p5 as Alignment.Vertical, this.p6, this.p7, this.p8, this.p9, this.changed, this.changed1, composer, intValue)
            }
        }
    }
}
