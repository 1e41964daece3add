/*
 * Footer slot that hands the view model, the observed UI state and the composer arguments to
 * lambdaFooterA for classId 0, or to lambdaFooterB otherwise. The State is passed whole, so the
 * callee decides when to read its value.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel

class PermissionApplyFooterSlot(
    private val model: PermissionApplyViewModel,
    private val state: State<PermissionApplyUiState>,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> lambdaFooterA(model, state, composer, changed)
            else -> lambdaFooterB(model, state, composer, changed)
        }
    }
}
