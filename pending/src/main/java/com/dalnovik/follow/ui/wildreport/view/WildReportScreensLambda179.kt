/*
 * Draws a title with an icon, using the wild report version when switching_field is 0 and the
 * deregistration version otherwise.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.ui.deregistration.DeregistrationScreenKt

class WildReportScreensLambda179(
    val icon: ImageVector?,
    val title: String?,
    val changed: Int,
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * The stored changed value is passed on, and the flags argument is not used.
     */
    override fun invoke(composer: Composer, flags: Int): Any? =
        when (switching_field) {
            0 -> WildReportScreensKt.wildReportTitle(icon, title, composer, changed)
            else -> DeregistrationScreenKt.deregistrationTitle(icon, title, composer, changed)
        }
}
