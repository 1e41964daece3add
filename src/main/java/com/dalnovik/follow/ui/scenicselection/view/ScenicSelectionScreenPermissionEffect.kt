/*
 * When the state asks for a dialog and its permissions are not null, replaces the state with a
 * copy whose launchRequest launches locationPermissions, and otherwise leaves the state as it is.
 */
package com.dalnovik.follow.ui.scenicselection.view

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.utils.PermissionRequestManager

internal fun locationPermissionEffect(
    locationPermissionState: MutableState<PermissionRequestManager.PermissionRequestState>,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    locationPermissions: Array<String>
) {
    locationPermissionState.value.let { state ->
        if (state.showDialog && state.permissions != null) {
            // Only launchRequest changes here, and the launch happens later, when something
            // invokes that request.
            locationPermissionState.value = state.copy(
                launchRequest = {
                    // 用户确认授权，执行系统权限请求
                    permissionLauncher.launch(locationPermissions)
                }
            )
        }
    }
}
