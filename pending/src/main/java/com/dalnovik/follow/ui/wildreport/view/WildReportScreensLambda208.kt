/*
 * Wraps the home view model as a lazy-list item lambda. classId 0 renders wildReportHomeItem and
 * any other value renders wildReportHomeListItem; each receives the view model, the item scope,
 * the composer and the change mask.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel

// classId picks which captured lambda body runs.
class WildReportScreensLambda208(
    val viewModel: WildReportHomeViewModel,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val id = classId
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        // A non-Int change mask throws here, before anything is rendered.
        val changed = p3 as Int
        return when (id) {
            0 -> wildReportHomeItem(viewModel, scope, composer, changed)
            else -> wildReportHomeListItem(viewModel, scope, composer, changed)
        }
    }
}
