/*
 * Checks whether runtime permissions are granted and maps a single permission name to its Chinese
 * explanation text.
 */
package com.dalnovik.follow.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 权限使用说明助手类
 * 提供各种权限的使用说明
 */
internal object PermissionHelper {
    /**
     * Since hasPermissions uses all, this array passes only when both fine and coarse location are
     * granted; approximate location alone gives false.
     */
    val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** True when every one of [permissions] is granted. */
    fun hasPermissions(context: Context, permissions: Array<String>) =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * 获取权限的使用说明
     */
    @JvmStatic
	fun getPermissionDescription(permission: String): String {
		// Fine and coarse location share one text, and any unlisted name falls to the generic else
		// message.
		return when (permission) {
            Manifest.permission.CAMERA -> "为了扫描二维码、拍照等功能，需要获取相机权限。"
            Manifest.permission.RECORD_AUDIO -> "语音通话需要麦克风权限才能与对方进行通话。"
            Manifest.permission.POST_NOTIFICATIONS -> "为了及时提醒您位置上报时间，需要获取通知权限。"
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION -> "为了获取您的位置信息，用于定位打卡点、查看地图等功能，需要获取位置权限。"
            Manifest.permission.READ_PHONE_STATE -> "排队叫号使用离线语音时，需向语音服务商注册本设备；为此需要读取设备序列号等信息以生成设备标识，不会用于与本功能无关的用途。"
            else -> "该功能需要相关权限才能正常使用。"
        }
	}
}
