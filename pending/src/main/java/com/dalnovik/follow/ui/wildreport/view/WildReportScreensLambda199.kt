/*
 * Adapts a supplement UI state, an item index and two callbacks into a lazy-list item lambda.
 * classId 0 renders wildReportSupplementItem, and any other value renders
 * wildReportSupplementListItem.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementUiState

// classId picks which captured lambda body runs.
class WildReportScreensLambda199(
    val uiState: WildReportSupplementUiState,
    val index: Int,
    val action: Function0<*>,
    val callback: Function1<*, *>,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // The index is fixed at construction, not taken from the lazy-list call, so each
                // instance renders one set position.
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return wildReportSupplementItem(uiState, index, action, callback, scope, composer, changed)
            }
            else -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return wildReportSupplementListItem(uiState, index, action, callback, scope, composer, changed)
            }
        }
    }
}
