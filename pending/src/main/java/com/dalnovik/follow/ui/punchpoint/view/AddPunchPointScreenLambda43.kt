/*
 * Runs a location action only when location permission is already held, and otherwise defers it
 * behind a dialog. If fine or coarse location is granted, the view model acts at once. If neither
 * is granted, a deferred action built around the permission launcher is stored in pendingAction
 * and showDialog is set to true, which leaves it to the dialog to run or drop that action. Branch
 * 0 uses getCurrentLocation and the other branch uses locateToCurrent.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.dalnovik.follow.ui.common.view.AvatarViewLambda3
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel

class AddPunchPointScreenLambda43(
    @JvmField val context: Context,
    @JvmField val model: AddPunchPointViewModel,
    @JvmField val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    @JvmField val pendingAction: MutableState<(() -> Unit)?>,
    @JvmField val showDialog: MutableState<Boolean>,
    // Selects which of the merged lambdas this instance runs.
    @JvmField val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val addPunchPointViewModel = this.model
        val context = this.context
        val mutableState = this.showDialog
        val mutableState2 = this.pendingAction
        val managedActivityResultLauncher = this.launcher
        val unit = Unit
        when (this.classId) {
            0 -> {
                // A result of 0 is PackageManager.PERMISSION_GRANTED, and coarse location alone is
                // enough, so a user who granted only approximate location skips the dialog.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    addPunchPointViewModel.getCurrentLocation(AddPunchPointScreenLambda62(18))
                } else {
                    // The action is stored first and the dialog flag is raised after it, both in
                    // this one call, so on this path the dialog is never shown without its action
                    // in place.
                    mutableState2.value = AvatarViewLambda3(managedActivityResultLauncher, 6)
                    mutableState.value = true
                }
            }
            else -> {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    addPunchPointViewModel.locateToCurrent()
                } else {
                    // This is the same deferral as in branch 0 and differs only in the id passed
                    // to AvatarViewLambda3.
                    mutableState2.value = AvatarViewLambda3(managedActivityResultLauncher, 5)
                    mutableState.value = true
                }
            }
        }
        return unit
    }
}
