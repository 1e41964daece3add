/*
 * Builds, without starting them, intents for this app's overlay, pop-up and app-details settings
 * pages. Each is scoped to the package and flagged NEW_TASK so it can be started outside an
 * Activity.
 */
package com.dalnovik.follow.voicecall.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.util.Locale

/**
 * 来电相关的厂商权限页：悬浮窗、后台弹出界面、应用详情。
 * 返回的 Intent 由调用方启动，启动失败时调用方退回 openAppInfoSettings。
 */
class OemPermissionHelper(val context: Context) {

    fun openOverlayPermissionSettings(): Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun openAppInfoSettings(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** 小米/红米有独立的"后台弹出界面"权限页，其他机型进应用详情页。 */
    fun openPopupPermissionSettings(): Intent {
        // Lowercasing with Locale.ROOT keeps the match independent of the device language.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            // Matched devices get a vendor permission-editor action that names the package in an
            // extra.
            return Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return openAppInfoSettings()
    }
}
