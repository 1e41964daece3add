package com.dalnovik.follow.ui.home.view

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.utils.PermissionRequestManager.PermissionRequestState

@Composable
internal fun RequestLocationPermissionIfNeeded(
    isPagerTabReady: Boolean,
    locationPermissionState: MutableState<PermissionRequestState>,
    locationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    LaunchedEffect(isPagerTabReady, locationPermissionState.value.showDialog, locationPermissionState.value.permission) {
        if (!isPagerTabReady) return@LaunchedEffect
        // The copy keeps showDialog and permission, so replacing launchRequest does not restart this
        // effect. The system request starts only after the user confirms the dialog.
        if (locationPermissionState.value.showDialog &&
            locationPermissionState.value.permission == Manifest.permission.ACCESS_FINE_LOCATION
        ) {
            // 对话框确认后再发起系统权限请求
            locationPermissionState.value = locationPermissionState.value.copy(
                launchRequest = { locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION) }
            )
        }
    }
}
