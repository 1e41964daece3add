/*
 * Adapts one of three scoped composable bodies to a three-argument function so it can be called
 * with untyped scope, Composer and changed-flag arguments. The captured content is passed on
 * unchanged. kind picks both the body and the scope cast, so a scope of the wrong type fails with
 * a ClassCastException at the cast.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.wildreport.view.wildReportColumnLambda

/** Runs [content] inside the layout scope; [kind] selects which scoped lambda body is used. */
class DeregistrationScreenLambda1(
    val content: Function3<Any?, Any?, Any?, Unit>,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = p0 as BoxScope
                val composer = p1 as Composer
                val changed = p2 as Int
                deregistrationBoxLambda(content, scope, composer, changed)
            }
            1 -> {
                val scope = p0 as ColumnScope
                val composer = p1 as Composer
                val changed = p2 as Int
                deregistrationColumnLambda(content, scope, composer, changed)
            }
            else -> {
                // Any kind other than 0 or 1, negatives included, falls through to the wild report
                // column body with a column scope.
                val scope = p0 as ColumnScope
                val composer = p1 as Composer
                val changed = p2 as Int
                wildReportColumnLambda(content, scope, composer, changed)
            }
        }
    }
}
