/*
 * Calls wildReportBlock again with the captured index, title, wide flag, content, changed and
 * defaults, and ignores the flags passed to invoke.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer

class WildReportScreensLambda174(
    val index: Int,
    val title: String?,
    val wide: Boolean,
    val content: Function3<*, *, *, *>?,
    val changed: Int,
    val defaults: Int,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, flags: Int): Any? =
        WildReportScreensKt.wildReportBlock(index, title, wide, content, composer, changed, defaults)
}
