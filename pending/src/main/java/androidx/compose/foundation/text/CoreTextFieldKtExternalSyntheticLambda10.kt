/*
 * Wraps a TextFieldSelectionManager as a one-argument function so one class can serve two
 * callbacks: invoke passes the manager and the cast argument to the static body that classId
 * chooses.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset

/**
 * Shared one-argument lambda holding a [TextFieldSelectionManager]; [classId] picks the body to run.
 */
class CoreTextFieldKtExternalSyntheticLambda10(selectionManager: TextFieldSelectionManager, classId: Int) :
    Function1<Any?, Any?> {
    val selectionManager: TextFieldSelectionManager
    val classId: Int

    init {
        this.selectionManager = selectionManager
        this.classId = classId
    }

    /**
     * Any classId other than 0 takes the Offset branch. An argument of the wrong type for the
     * chosen branch fails its cast with ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> return CoreTextFieldKt.`CoreTextField$lambda$26$lambda$25`(
                selectionManager,
                arg as DisposableEffectScope
            )

            else -> return `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$2`.`TextFieldCursorHandle$lambda$93`(
                selectionManager,
                arg as Offset
            )
        }
    }
}
