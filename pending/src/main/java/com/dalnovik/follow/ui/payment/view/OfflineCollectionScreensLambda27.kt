/*
 * Composable content for one option row inside a captured RowScope, drawn from the given index,
 * text, enabled flag and click handler. Id 0 uses the original style and any other id the
 * redesigned one.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class OfflineCollectionScreensLambda27(
    val scope: RowScope,
    val index: Int,
    val text: String,
    val enabled: Boolean,
    val onClick: Function0<Unit>,
    val extra: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {
    // The captured `extra` is passed on in place of the changed flags handed to invoke.
    override operator fun invoke(composer: Composer, changed: Int): Unit {
        // Both targets receive identical arguments, so only the id decides which one runs.
        return when (this.classId) {
            0 -> {
                optionRowContent(scope, index, text, enabled, onClick, composer, extra)
            }
            else -> {
                redesignOptionRowContent(scope, index, text, enabled, onClick, composer, extra)
            }
        }
    }
}
