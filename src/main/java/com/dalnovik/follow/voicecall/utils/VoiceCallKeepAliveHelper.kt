/*
 * Builds, without launching it, the system request to exempt this app from battery optimization,
 * scoped by package URI and flagged NEW_TASK.
 */
package com.dalnovik.follow.voicecall.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 通话长连接保活：引导用户把应用加入电池优化白名单。
 */
class VoiceCallKeepAliveHelper(val context: Context) {

    fun requestIgnoreBatteryOptimizations(): Intent =
        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
