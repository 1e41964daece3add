/*
 * Binds a LegacyTextFieldState to a one-argument function so one class can serve four callbacks on
 * that state. classId chooses the static body and the cast applied to the argument.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Shared one-argument lambda holding a [LegacyTextFieldState]; [classId] picks the body to run.
 */
class CoreTextFieldKtExternalSyntheticLambda6(legacyTextFieldState: LegacyTextFieldState, classId: Int) :
    Function1<Any?, Any?> {
    val `$legacyTextFieldState`: LegacyTextFieldState;
    val classId: Int;

    init {
        this.classId = classId
        this.`$legacyTextFieldState` = legacyTextFieldState
    }

    /**
     * Case 0 expects a Boolean and case 1 a TextFieldValue. Case 2 and every other classId both
     * expect an ImeAction but reach different handlers, so the argument type alone does not tell
     * them apart.
     */
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> return CoreTextFieldKt.`m1035TextFieldmtXJaN8$lambda$7$lambda$6`(
                `$legacyTextFieldState`,
                arg as Boolean
            )

            1 -> return LegacyTextFieldState.`Layout$lambda$12$lambda$10$lambda$9`(
                `$legacyTextFieldState`,
                arg as TextFieldValue
            )

            2 -> return LegacyTextFieldState.`onImeActionPerformed$lambda$2`(
                `$legacyTextFieldState`,
                arg as ImeAction
            )

            else -> return LegacyTextFieldState.`onKeyboardAction$lambda$5`(
                `$legacyTextFieldState`,
                arg as ImeAction
            )
        }
    }
}
