/*
 * Body slot that forwards the view model and the observed UI state to one of three composables
 * chosen by classId: lambdaStateA for 0, lambdaStateB for 1 and lambdaStateC for anything else.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel

// The receiver is a ColumnScope or, for classId 1, the PaddingValues of a scaffold body.
class PermissionApplyStateSlot(
    private val model: PermissionApplyViewModel,
    private val state: State<PermissionApplyUiState>,
    private val classId: Int,
) : (Any, Composer, Int) -> Unit {
    override fun invoke(receiver: Any, composer: Composer, changed: Int) {
        when (classId) {
            // The receiver is cast on each call, so pairing classId 1 with a ColumnScope, or any
            // other classId with PaddingValues, throws ClassCastException.
            0 -> lambdaStateA(model, state, receiver as ColumnScope, composer, changed)
            1 -> lambdaStateB(model, state, receiver as PaddingValues, composer, changed)
            else -> lambdaStateC(model, state, receiver as ColumnScope, composer, changed)
        }
    }
}
