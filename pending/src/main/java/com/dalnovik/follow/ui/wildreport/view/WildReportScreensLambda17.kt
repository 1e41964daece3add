/*
 * Runs one of four submit-screen content blocks, chosen by switching_field, and gives each the
 * same view model, activity and UI state. The first invoke argument is the receiver scope. Tags 0
 * and 3 and above expect a ColumnScope, and tags 1 and 2 expect a LazyItemScope.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel

class WildReportScreensLambda17(
    val viewModel: WildReportSubmitViewModel?,
    val activity: Activity?,
    val uiState: State<*>?,
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
) : Function3<Any?, Composer, Int, Any?> {

    override fun invoke(scope: Any?, composer: Composer, changed: Int): Any? =
        when (switching_field) {
            0 -> WildReportScreensKt.submitColumnActions(viewModel, activity, uiState, scope as ColumnScope?, composer, changed)
            // A scope of the other kind throws ClassCastException here, while null passes through.
            1 -> WildReportScreensKt.submitLazyRow(viewModel, activity, uiState, scope as LazyItemScope?, composer, changed)
            2 -> WildReportScreensKt.submitLazyFooter(viewModel, activity, uiState, scope as LazyItemScope?, composer, changed)
            else -> WildReportScreensKt.submitColumnFooter(viewModel, activity, uiState, scope as ColumnScope?, composer, changed)
        }
}
