/*
 * Attaches a confirm action to the permission dialog state, but only while the dialog is showing
 * and has a permission list.
 */
package com.dalnovik.follow.ui.locationreport.view

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.utils.PermissionRequestManager
import com.dalnovik.follow.utils.PermissionRequestManagerKtLambda14

public suspend fun requestLocationPermissionsIfShowing(permissionState: MutableState<PermissionRequestManager.PermissionRequestState>, launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>, permissions: Array<String>) {
    if (permissionState.value.showDialog && permissionState.value.permissions != null) {
        // copy keeps the other fields and swaps in an onConfirm built from the launcher and
        // permissions; assigning value notifies Compose readers.
        permissionState.value = permissionState.value.copy(onConfirm = PermissionRequestManagerKtLambda14(launcher, permissions, 1))
    }
}
