/*
 * This class has the same shape as the nineteen-slot variant but captures eighteen values. It has
 * one int before the visual transformation instead of two. Its id mapping is reversed, so 0 means
 * the first value is a String. The Composer cast comes before the branch, so a wrong first
 * argument fails whatever the id.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/** (composer, changed) callback for the value-based text field; class id 0 takes a String, else a TextFieldValue. */
class `BasicTextFieldKt$$ExternalSyntheticLambda5`(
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
  @JvmField val `f$10`: VisualTransformation?,
  @JvmField val `f$11`: Function1<*, *>?,
  @JvmField val `f$12`: MutableInteractionSource?,
  @JvmField val `f$13`: Brush?,
  @JvmField val `f$14`: Function3<*, *, *, *>?,
  @JvmField val `f$15`: Int,
  @JvmField val `f$16`: Int,
  @JvmField val `f$17`: Int,
  @JvmField val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?): Any? {
    val i = `$r8$classId`
    val composer = p0 as Composer
    // Any id other than 0 goes to the TextFieldValue branch.
    when (i) {
      0 -> {
        val intValue = p1 as Int
        val i1 = `f$16`
        val i2 = `f$17`
        // f$16 and f$17 follow f$15, then come the composer and the p1 value. A null or non-String
        // f$0 throws at this cast.
        return `$r8$lambda$wH6EPWa_2wutQImeNf6tboiRiT4`(
          `f$0` as String, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`,
          `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, i1, i2, composer, intValue)
      }
      else -> {
        val intValue = p1 as Int
        val i1 = `f$16`
        val i2 = `f$17`
        // The argument order matches id 0, and the callee's result is returned as is. A String or
        // null stored in f$0 throws at the TextFieldValue cast.
        return `$r8$lambda$pAjD8poknuqNuw__slKmtXOr3Qg`(
          `f$0` as TextFieldValue, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`,
          `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, i1, i2, composer, intValue)
      }
    }
  }
}
