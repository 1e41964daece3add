/*
 * Holds the ten arguments of WildReportScreensKt.wildReportPanel and makes that call again each
 * time the composer invokes this object as a two-argument function.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

class WildReportScreensLambda147(
    val title: String?,
    val items: List<*>?,
    val marker: WildReportMapMarker?,
    val wide: Boolean,
    val width: Int,
    val value: String?,
    val changed: Int,
    val onSelect: Function1<*, *>?,
    val onDismiss: Function0<*>?,
    val changedFlags: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * The Int passed to invoke is ignored, and the stored changedFlags is passed last instead.
     */
    override fun invoke(composer: Composer, flags: Int): Any? =
        WildReportScreensKt.wildReportPanel(title, items, marker, wide, width, value, changed, onSelect, onDismiss, composer, changedFlags)
}
