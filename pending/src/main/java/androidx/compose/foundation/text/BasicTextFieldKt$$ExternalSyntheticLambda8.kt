package androidx.compose.foundation.text

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composer

/** (composer, changed) callback over a selection state; the class id selects which captured call [invoke] performs. */
class `BasicTextFieldKt$$ExternalSyntheticLambda8`(
  @JvmField val `f$0`: TextFieldSelectionState?,
  @JvmField val `f$1`: Int,
  @JvmField val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?): Any? {
    val i = `$r8$classId`
    val composer = p0 as Composer
    val intValue = p1 as Int
    return when (i) {
      // Both branches take the same arguments in the same order: the state, the captured Int f$1,
      // then the composer and the changed value from p1.
      0 -> `$r8$lambda$_Vpri9myo_1_xjCndjLYZe7srLQ`(`f$0`, `f$1`, composer, intValue)
      else -> `$r8$lambda$XwCTPbjh1_fQnJB_10ltkp11BOM`(`f$0`, `f$1`, composer, intValue)
    }
  }
}
