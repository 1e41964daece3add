package androidx.compose.foundation.text

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState

/** No-argument callback over a selection state; the class id selects which captured call [invoke] performs. */
class `BasicTextFieldKt$$ExternalSyntheticLambda6`(
  @JvmField val `f$0`: TextFieldSelectionState?,
  @JvmField val `$r8$classId`: Int,
) : Function0<Any?> {
  override fun invoke(): Any? {
    return when (`$r8$classId`) {
      // f$0 is passed without a cast or null check, so whatever the constructor received, null
      // included, reaches the target.
      0 -> `$r8$lambda$LoD6q_KUo_HNj3fUz0CdQo88dD4`(`f$0`)
      1 -> `$r8$lambda$Fqsujan_bIOfaFJquYkRvqIH2Gc`(`f$0`)
      else -> `$r8$lambda$94kn8AITCLO2JgoglZACrhAHC14`(`f$0`)
    }
  }
}
