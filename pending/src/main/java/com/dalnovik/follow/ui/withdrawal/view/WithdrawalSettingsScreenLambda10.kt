/*
 * Adapts a three-argument call to one of two composable content functions, chosen by the classId
 * fixed at construction. Both branches receive the same captured states, view model and nullable
 * activity. They differ only in the first argument: a ColumnScope for one, PaddingValues for the
 * other. The untyped arguments are cast only when invoked, so a caller passing the wrong kinds for
 * its classId gets a ClassCastException.
 */
package com.dalnovik.follow.ui.withdrawal.view

import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * Content lambda of the withdrawal settings screen; [classId] 0 renders the column
 * content, any other value the scaffold content.
 */
class WithdrawalSettingsScreenLambda10(
    private val uiState: State<WithdrawalSettingsUiState>,
    private val viewModel: WithdrawalSettingsViewModel,
    private val activity: Activity?,
    private val scenicChoices: State<List<SimpleSelectChoice>>,
    private val bankChoices: State<List<SimpleSelectChoice>>,
    private val bankChoices2: State<List<SimpleSelectChoice>>,
    private val bankCityChoices: State<List<SimpleSelectChoice>>,
    private val bankBranchChoices: State<List<SimpleSelectChoice>>,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 is the layout receiver, p2 the Composer and p3 the changed-flags Int. These casts run at
     * call time, so a type mismatch surfaces here rather than at construction.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        when (classId) {
            0 -> settingsColumnContent(
                uiState,
                viewModel,
                activity,
                scenicChoices,
                bankChoices,
                bankChoices2,
                bankCityChoices,
                bankBranchChoices,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int,
            )
            else -> settingsScaffoldContent(
                uiState,
                viewModel,
                activity,
                scenicChoices,
                bankChoices,
                bankChoices2,
                bankCityChoices,
                bankBranchChoices,
                p1 as PaddingValues,
                p2 as Composer,
                p3 as Int,
            )
        }
}
