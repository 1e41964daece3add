/*
 * Adapts a Compose column-content lambda into a call to one of two column composables, supplying
 * the captured view model, enabled flag and UI state.
 */
package com.dalnovik.follow.ui.pilotcert.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertUiState
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel

/**
 * [classId] selects which of the two column bodies is invoked.
 */
internal class PilotCertScreenLambda2(
    private val classId: Int,
    private val enabled: Boolean,
    private val model: PilotCertViewModel,
    private val state: State<PilotCertUiState>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The ColumnScope receiver, composer and change mask pass through unchanged, so this adds no
     * scope or recomposition handling of its own.
     */
    override operator fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int): Unit =
        when (classId) {
            // Both targets share one argument order, so the branches differ only in the function
            // called.
            0 -> PilotCertScreenSectionColumn(model, enabled, state, columnScope, composer, changed)
            else -> PilotCertScreenColumn(model, enabled, state, columnScope, composer, changed)
        }
}
