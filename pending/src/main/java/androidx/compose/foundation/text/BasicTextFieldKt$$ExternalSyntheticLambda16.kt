/*
 * Passes a single argument, together with the one captured value in f$0, to one of seven calls.
 * Ids 0 to 5 each pick a fixed target, and any other id, including negative ones, goes to the
 * secure text field controller. Both the captured value and the argument are cast to the types the
 * chosen target needs. If the id is changed without changing what f$0 holds, the call fails with a
 * cast error.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Single-argument callback; the class id selects which captured call [invoke] performs. */
class `BasicTextFieldKt$$ExternalSyntheticLambda16`(
  @JvmField val `f$0`: Any?,
  @JvmField val `$r8$classId`: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? {
    return when (`$r8$classId`) {
      0 -> `$r8$lambda$JFpVrVhbyaaGeBorlC1bBqJw2OE`(`f$0` as TextFieldSelectionState, p0 as DisposableEffectScope)
      // Ids 1 and 4 both take a placement scope, but id 1 pairs it with a list of children and id
      // 4 pairs it with a single placeable.
      1 -> `AnnotatedStringResolveInlineContentKt$InlineChildren$1$2$1`.`$r8$lambda$HqaWfdR5xeWAa93_qja2VmUBtbg`(
        `f$0` as ArrayList<*>, p0 as Placeable.PlacementScope)
      2 -> `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`.`$r8$lambda$HHO8izeMKcLbxAGDt2vPQIVz0qs`(
        `f$0` as State<*>, p0 as Offset)
      3 -> {
        // The argument must be a non-null Float, which is unboxed here before the call with the
        // scroller position.
        val floatValue = p0 as Float
        `TextFieldScrollKt$textFieldScrollable$2`.`$r8$lambda$ZCQenlj0VAyERnJsliIoBNw995o`(
          `f$0` as TextFieldScrollerPosition, floatValue)
      }
      4 -> `TextFieldSizeKt$textFieldMinSize$1`.`$r8$lambda$lgc2__HL5DUKMimuL6DEL14SPM4`(
        `f$0` as Placeable, p0 as Placeable.PlacementScope)
      5 -> `$r8$lambda$8UKqmDsQN3wOJkM_twUp_KEm4WA`(`f$0` as OffsetProvider, p0 as SemanticsPropertyReceiver)
      else -> SecureTextFieldController.`$r8$lambda$phn_iSUMWa0Zyd_VvaydFk3lTd8`(
        `f$0` as SecureTextFieldController, p0 as FocusState)
    }
  }
}
