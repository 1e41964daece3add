/*
 * Handles the result of a location permission request. When permission is granted, classId 0
 * fetches the current location with an empty callback, and any other id moves to the current
 * location. When it is denied, a toast is shown and this app's system settings page is opened.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel

/**
 * 编辑页面定位权限请求实现类
 */
class LocationPermissionCallback(
    private val model: EditPunchPointViewModel,
    private val context: Context,
    private val classId: Int,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            // 权限已授予，获取当前位置
            when (classId) {
                0 -> model.getCurrentLocation { }
                else -> model.locateToCurrent()
            }
        } else {
            Toaster.show("定位权限未授予，请在设置中开启")
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package scheme with this app's package name targets its own details page
                    // in settings.
                    data = Uri.fromParts("package", context.packageName, null)
                }
            context.startActivity(intent)
        }
    }
}
