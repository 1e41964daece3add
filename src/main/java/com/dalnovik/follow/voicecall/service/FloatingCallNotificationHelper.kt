/*
 * Shows an incoming-call banner as an overlay window at the top of the screen. A tap removes it,
 * opens the app's launch activity with an incoming-call extra, and then runs the caller's onClick.
 * overlayView holds the banner on screen so other code can remove it, and each new show first
 * removes the previous one.
 */
package com.dalnovik.follow.voicecall.service

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dalnovik.follow.voicecall.model.VoiceCallParams

/**
 * 来电悬浮窗：无可见 Activity 时的兜底提醒，点击后拉起应用并移除自身。
 * VoiceCallNotificationHelper.cancelIncomingCallNotification 通过 overlayView 移除它。
 */
object FloatingCallNotificationHelper {

    @Volatile
    var overlayView: View? = null

    fun showFloatingCallNotification(context: Context, params: VoiceCallParams, onClick: () -> Unit) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Removes the previous banner so two never stack; a failed removal is ignored.
        overlayView?.let { runCatching { windowManager.removeView(it) } }
        val view = TextView(context).apply {
            text = "${params.userName.ifEmpty { "来电" }} 邀请你进行语音通话，点击接听"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#E0222222"))
            setPadding(48, 36, 48, 36)
            setOnClickListener {
                runCatching { windowManager.removeView(this) }
                overlayView = null
                // When there is no launch intent, only onClick runs.
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    intent.putExtra("extra_incoming_voice_call", true)
                    context.startActivity(intent)
                }
                onClick()
            }
        }
        // Not focusable, so keys and focus stay with the app below; the banner also shows over the
        // lock screen.
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP }
        // Adding an overlay window fails without the draw-over-apps permission; the exception is
        // ignored and no banner appears.
        try {
            windowManager.addView(view, layoutParams)
            overlayView = view
        } catch (_: Exception) {
        }
    }
}
