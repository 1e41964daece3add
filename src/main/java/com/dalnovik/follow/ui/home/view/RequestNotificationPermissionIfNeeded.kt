package com.dalnovik.follow.ui.home.view

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.utils.PermissionRequestManager.PermissionRequestState

@Composable
internal fun RequestNotificationPermissionIfNeeded(
    isPagerTabReady: Boolean,
    notificationPermissionState: MutableState<PermissionRequestState>,
    notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    LaunchedEffect(
        isPagerTabReady,
        notificationPermissionState.value.showDialog,
        notificationPermissionState.value.permission
    ) {
        if (!isPagerTabReady) return@LaunchedEffect
        // Only the notification request is wired here. The copy changes only launchRequest, so
        // showDialog and permission stay the same and this effect is not restarted by its own
        // write.
        if (notificationPermissionState.value.showDialog &&
            notificationPermissionState.value.permission == Manifest.permission.POST_NOTIFICATIONS
        ) {
            // 对话框确认后再发起系统权限请求
            notificationPermissionState.value = notificationPermissionState.value.copy(
                launchRequest = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            )
        }
    }
}
