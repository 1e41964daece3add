/*
 * Adapts two home-screen content lambdas to the shapes a Scaffold body and a lazy list item need.
 * Both forward the shared UI state and the view model to top-level composables. mapState is passed
 * as the State object itself, not its value, so the callee can read whatever value is current when
 * it runs.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel

class WildReportHomeScaffoldContent(
    private val mapState: State<WildReportHomeUiState>,
    private val viewModel: WildReportHomeViewModel
) : (PaddingValues, Composer?, Int) -> Unit {
    override fun invoke(
        p1: PaddingValues,
        p2: Composer?,
        p3: Int
    ) {
        wildReportHomeScaffoldContent(mapState, viewModel, p1, p2, p3)
    }
}

/**
 * The order differs from the scaffold class: viewModel comes before mapState here, matching the
 * call to wildReportHomeItemContent.
 */
class WildReportHomeItemContent(
    private val viewModel: WildReportHomeViewModel,
    private val mapState: State<WildReportHomeUiState>
) : (LazyItemScope, Composer?, Int) -> Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Composer?,
        p3: Int
    ) {
        wildReportHomeItemContent(viewModel, mapState, p1, p2, p3)
    }
}
