/*
 * Binds a Long to a one-argument function so one class can serve either a semantics block or a
 * cache-draw block. classId picks which static body receives the value.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Shared one-argument lambda holding a long value; [classId] picks the body to run.
 */
class CoreTextFieldKtExternalSyntheticLambda13(value: Long, classId: Int) : Function1<Any?, Any?> {
    val value: Long;
    val classId: Int;

    init {
        this.classId = classId
        this.value = value
    }

    /**
     * Any classId except 0 selects the CacheDrawScope branch. The Long always goes first and the
     * cast argument second.
     */
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> return CoreTextFieldKt.`TextFieldDecorator$lambda$41$lambda$38$lambda$33$lambda$29`(
                value,
                arg as SemanticsPropertyReceiver
            )

            else -> return `AndroidCursorHandle_androidKt$drawCursorHandle$1`.`TextFieldCursorHandle$lambda$88$lambda$86`(
                value,
                arg as CacheDrawScope
            )
        }
    }
}
