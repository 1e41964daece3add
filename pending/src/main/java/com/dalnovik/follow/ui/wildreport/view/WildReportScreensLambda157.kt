/*
 * Holds a title, items and flags, and on invoke renders either the wild report header or the
 * footer from them.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer

class WildReportScreensLambda157(
    val title: String?,
    val changed: Int,
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
    val items: List<*>?,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, flags: Int): Any? =
        when (switching_field) {
            // Only 0 picks the header, and every other value falls through to the footer.
            0 -> WildReportScreensKt.wildReportHeader(title, items, composer, changed)
            else -> WildReportScreensKt.wildReportFooter(title, items, composer, changed)
        }
}
