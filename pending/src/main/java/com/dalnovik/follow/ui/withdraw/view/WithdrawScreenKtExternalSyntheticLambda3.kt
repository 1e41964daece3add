/*
 * Wraps inner field content in one of two text decorations, both given the captured text, hint and
 * color, with classId choosing which.
 */
package com.dalnovik.follow.ui.withdraw.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.common.view.TextInputBorderDecoration

class WithdrawScreenKtExternalSyntheticLambda3(
    val textColor: Long,
    val classId: Int,
    val text: String,
    val hint: String
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The cast to a generic function type cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> WithdrawInputFieldDecoration(text, hint, textColor, p1 as Function2<Composer, Int, Unit>, p2 as Composer, p3 as Int)
            else -> TextInputBorderDecoration(text, hint, textColor, p1 as Function2<Composer, Int, Unit>, p2 as Composer, p3 as Int)
        }
    }
}
