/*
 * Adapts a ColumnScope content block to a Function3 whose parameters are all typed Any?. It casts
 * the scope, composer and changed flags, then forwards them with the captured accessState to one
 * of two composables chosen by classId.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal class DeregistrationScreenKtExternalSyntheticLambda91(
    private val accessState: DeregistrationAccessState,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        scopeArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        val scope = scopeArg as ColumnScope
        val composer = composerArg as Composer
        // changedArg must be a boxed Int, or this cast throws.
        val changed = changedArg as Int
        return when (classId) {
            // Only classId 0 reaches deregistrationLambda3, and every other value renders
            // deregistrationAccessColumnContent.
            0 -> deregistrationLambda3(accessState, scope, composer, changed)
            else -> deregistrationAccessColumnContent(accessState, scope, composer, changed)
        }
    }
}
