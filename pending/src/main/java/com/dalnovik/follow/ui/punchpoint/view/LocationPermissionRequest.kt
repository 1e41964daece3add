/*
 * Checks location permission before locating. If neither fine nor coarse location is granted, it
 * stores a fine-location request as a pending action and raises the rationale flag instead of
 * requesting at once. Otherwise it locates immediately, and classId picks the same two view model
 * calls as the permission result callback.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel

/**
 * 定位权限请求实现类
 */
class LocationPermissionRequest(
    private val context: Context,
    private val model: EditPunchPointViewModel,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val pendingAction: MutableState<(() -> Unit)?>,
    private val showRationale: MutableState<Boolean>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // 检查位置权限，没有则请求
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Nothing is launched here; the permission request happens only when something runs
            // the stored pendingAction.
            pendingAction.value = {
                launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            showRationale.value = true
        } else {
            // 已授予权限，直接获取当前位置
            when (classId) {
                0 -> model.getCurrentLocation { }
                else -> model.locateToCurrent()
            }
        }
    }
}
