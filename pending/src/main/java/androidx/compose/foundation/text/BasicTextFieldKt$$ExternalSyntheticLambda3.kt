/*
 * Makes a call with nineteen captured values plus a composer and a changed-flags int. It chooses
 * between two targets that differ only in the type expected for the first captured value. The
 * Composer cast runs before the id check, so a wrong first argument fails for both ids.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/** (composer, changed) callback for the value-based text field; class id 0 takes a TextFieldValue, else a String. */
class `BasicTextFieldKt$$ExternalSyntheticLambda3`(
  @JvmField val `f$0`: Any?,
  @JvmField val `f$1`: Function1<*, *>?,
  @JvmField val `f$2`: Modifier?,
  @JvmField val `f$3`: Boolean,
  @JvmField val `f$4`: Boolean,
  @JvmField val `f$5`: TextStyle?,
  @JvmField val `f$6`: KeyboardOptions?,
  @JvmField val `f$7`: KeyboardActions?,
  @JvmField val `f$8`: Boolean,
  @JvmField val `f$9`: Int,
  @JvmField val `f$10`: Int,
  @JvmField val `f$11`: VisualTransformation?,
  @JvmField val `f$12`: Function1<*, *>?,
  @JvmField val `f$13`: MutableInteractionSource?,
  @JvmField val `f$14`: Brush?,
  @JvmField val `f$15`: Function3<*, *, *, *>?,
  @JvmField val `f$16`: Int,
  @JvmField val `f$17`: Int,
  @JvmField val `f$18`: Int,
  @JvmField val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?): Any? {
    // Any id other than 0 takes the String branch.
    val i = `$r8$classId`
    val composer = p0 as Composer
    when (i) {
      0 -> {
        val intValue = p1 as Int
        val i1 = `f$17`
        val i2 = `f$18`
        // All stored values are passed in field order, with f$17 and f$18 after f$16, followed by
        // the composer and the p1 value. The callee's result is returned unchanged.
        return `$r8$lambda$j1E8RzXgL_qaqRDGXdVMYduv5Xk`(
          `f$0` as TextFieldValue, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`,
          `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, i1, i2, composer, intValue)
      }
      else -> {
        val intValue = p1 as Int
        val i1 = `f$17`
        val i2 = `f$18`
        // The order is the same as for id 0 and only the type of f$0 differs. If f$0 holds a
        // TextFieldValue or null, this cast throws.
        return `$r8$lambda$fThfha8M1RTnB0AJR6fbJlL7_vo`(
          `f$0` as String, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`,
          `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, i1, i2, composer, intValue)
      }
    }
  }
}
