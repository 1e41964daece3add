/*
 * Raises an incoming voice call alert and later tears it down. showIncomingCallNotification makes
 * sure a max-importance channel exists, holds a screen-waking wake lock, starts a looping ringtone
 * and a repeating vibration, and posts a full-screen call notification. If no activity is visible,
 * it also pushes MainActivity forward and may add a floating overlay. The wake lock and ringtone
 * live in instance fields, so cancelIncomingCallNotification must run on the same instance to
 * release them, stop sound and vibration, remove the overlay and cancel the notification.
 */
package com.dalnovik.follow.voicecall.service

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.WindowManager

import androidx.core.app.NotificationCompat

import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.R
import com.dalnovik.follow.voicecall.model.VoiceCallParams

/**
 * 语音通话通知管理器
 * 管理语音通话的通知显示（来电通知等）
 */
class VoiceCallNotificationHelper(private val context: Context) {

    companion object {
        /**
         * Both notify and cancel use this ID, so posting again replaces the earlier call
         * notification instead of stacking a second one.
         */
        const val NOTIFICATION_ID_INCOMING_CALL = 1003
    }

    /**
     * Resolved on first use and reused by both showing and cancelling.
     */
    private val notificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Set by each show call and released by cancel; the 60 second acquire timeout also frees it if
     * cancel never runs.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Only assigned after play() succeeds, so it stays null when playback setup throws.
     */
    private var ringtone: Ringtone? = null
    /**
     * Alternates off and on in milliseconds: 0 delay, 500 on, 200 off, 500 on. The channel, the
     * direct vibration and the notification builder all share this pattern.
     */
    private val vibrationPattern = longArrayOf(0, 500, 200, 500)

    /**
     * 显示来电通知
     */
    fun showIncomingCallNotification(params: VoiceCallParams) {
        // 1. 创建通知渠道（Android 8.0+）
        // 使用 IMPORTANCE_MAX：最高重要级别，消息浮动通知（heads-up）
        var channel = notificationManager.getNotificationChannel("voice_call_incoming_channel")
        // Only creates the channel when it is missing, so the sound and vibration set below apply
        // just on first creation; an existing channel keeps its original settings.
        if (channel == null) {
            channel = NotificationChannel(
                "voice_call_incoming_channel",
                "来电提醒",
                NotificationManager.IMPORTANCE_MAX // 最高优先级，用于系统级浮动通知
            ).apply {
                description = "语音通话来电时提醒"
                // 设置铃声和振动
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                    ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                setSound(
                    soundUri,
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                )
                enableVibration(true)
                // The qualifier is needed because inside apply a bare vibrationPattern refers to
                // the channel's own property.
                vibrationPattern = this@VoiceCallNotificationHelper.vibrationPattern
            }
            notificationManager.createNotificationChannel(channel)
        }

        // 2. 获取 WakeLock（确保可以唤醒屏幕）
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        releaseWakeLock()
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; acquire(60000L) lets it
        // release itself after one minute.
        wakeLock = powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "dalnovik:voice_call_incoming"
        ).apply {
            // 锁定时间1分钟，超时后自动释放锁
            acquire(60000L)
        }

        // 3. 启动响铃和震动
        stopRingtoneAndVibration()
        // Earlier sound and vibration are stopped first so a repeated call does not leave two
        // ringtones playing.
        try {
            // 获取铃声URI
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            
            // 创建 Ringtone 对象
            val ringtoneObj = RingtoneManager.getRingtone(context, soundUri)
            
            // Android 9.0+ 设置音频属性
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Below API 28 neither branch runs, so the ringtone plays with default attributes
                // and does not loop.
                ringtoneObj.audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                
                // 设置循环播放
                ringtoneObj.isLooping = true
            }
            
            // 播放铃声
            ringtoneObj.play()
            ringtone = ringtoneObj
        } catch (e: Exception) {
        }

        // 震动
        try {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            // Repeat index 0 restarts the pattern, so one 1200 ms cycle repeats until
            // stopRingtoneAndVibration cancels the vibrator.
            val effect = VibrationEffect.createWaveform(vibrationPattern, 0)
            vibrator.vibrate(effect)
        } catch (e: Exception) {
        }

        // 4. 构建 full-screen intent（锁屏时打开 MainActivity）
        val incomingCallIntent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of its task
            // instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            putExtra("extra_incoming_voice_call", true)
        }

        // Both PendingIntents target MainActivity and differ only in flags, which intent matching
        // ignores. The separate request codes 2001 and 2002 keep them distinct, so
        // FLAG_UPDATE_CURRENT on one does not overwrite the other.
        val fullScreenPendingIntent = PendingIntent.getActivity(
            context,
            2001,  // unique request code
            incomingCallIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // 5. 构建 content intent（用户点击通知时打开 MainActivity）
        val contentPendingIntent = PendingIntent.getActivity(
            context,
            2002,  // unique request code, different from above
            Intent(context, MainActivity::class.java).apply {
                // The content intent uses fewer flags than the full-screen one because it only
                // runs on a user tap.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("extra_incoming_voice_call", true)
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // 6. 构建来电通知
        // 使用系统铃声
        val systemRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        
        // On Android 8.0+ the channel settings decide sound and vibration; the builder's setSound
        // and setVibrate repeat the same values.
        val notification = NotificationCompat.Builder(context, "voice_call_incoming_channel")
            .setContentTitle("语音通话来电")
            .setContentText("${params.userName.ifEmpty { "来电" }} 邀请你进行语音通话，点击接听")
            .setSmallIcon(R.drawable.ic_access_time) // 可以用来电图标替换
            .setPriority(NotificationCompat.PRIORITY_MAX) // 最高优先级，用于系统级浮动通知（heads-up）
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // 显示在锁屏上
            // 在 builder 上也设置声音和振动
            .setSound(systemRingtoneUri) // 使用系统铃声
            .setVibrate(vibrationPattern) // 设置振动模式
            .setAutoCancel(true)        // 点击后自动取消
            .setContentIntent(contentPendingIntent)
            .setFullScreenIntent(fullScreenPendingIntent, true) // 覆盖一切，启动来电UI
            .setOngoing(false)  // 允许用户清除
            .build()

        // 7. 显示通知
        notificationManager.notify(NOTIFICATION_ID_INCOMING_CALL, notification)

        // 8. 兜底：没有可见 Activity 时主动拉起 MainActivity，失败时依次尝试 PendingIntent 和 moveTaskToFront
        val currentActivityCount = App.activityCount.get()
        // The fallback chain runs only when App.activityCount is zero or below. Each step is tried
        // only if the step before it throws.
        if (currentActivityCount <= 0) {
            try {
                // 尝试直接启动 Activity
                val startIntent = Intent(context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                            Intent.FLAG_ACTIVITY_NO_USER_ACTION or
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    putExtra("extra_incoming_voice_call", true)
                }
                // Starting an activity from the background can be refused with an exception, which
                // moves control to the PendingIntent fallback.
                context.startActivity(startIntent)
            } catch (e: Exception) {
                // 备用方案：发送 full-screen PendingIntent
                try {
                    // Sends the same full-screen PendingIntent that is attached to the
                    // notification.
                    fullScreenPendingIntent.send()
                } catch (pendingEx: Exception) {
                    // 最后的备用方案：使用 moveTaskToFront
                    try {
                        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val appTasks = activityManager.appTasks
                        // Guards against an empty task list before it indexes the first task.
                        if (!appTasks.isNullOrEmpty()) {
                            activityManager.moveTaskToFront(appTasks[0].taskInfo.taskId, 0)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // 9. 有悬浮窗权限时，额外显示一个浮动窗口作为兜底
            if (Settings.canDrawOverlays(context)) {
                // The overlay is added only in the no-visible-activity branch and only with
                // overlay permission; the empty lambda passes no completion behavior.
                FloatingCallNotificationHelper.showFloatingCallNotification(context, params) {}
            }
        }
    }

    /**
     * 停止响铃和震动
     */
    fun stopRingtoneAndVibration() {
        // 停止响铃
        try {
            // Clearing the field after stop makes a second call a no-op for the ringtone.
            ringtone?.stop()
            ringtone = null
        } catch (e: Exception) {
        }

        // 停止震动
        try {
            // Looks up the same vibrator as the show path; cancel() ends the repeating waveform
            // started there.
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            vibrator.cancel()
        } catch (e: Exception) {
        }
    }

    /**
     * 取消来电通知
     */
    fun cancelIncomingCallNotification() {
        // 取消前先移除可能已经显示的兜底浮动窗口，避免接听/拒接后屏幕上残留过期提醒
        try {
            // overlayView is a shared field on FloatingCallNotificationHelper, so removing it here
            // also clears an overlay added by this instance's show call.
            val overlayView = FloatingCallNotificationHelper.overlayView
            if (overlayView != null) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.removeView(overlayView)
            }
        } catch (e: Exception) {
        }
        // Cleared even when removeView throws, so a later cancel does not try to remove a view
        // that has already gone.
        FloatingCallNotificationHelper.overlayView = null
        // 停止响铃和震动
        stopRingtoneAndVibration()
        
        releaseWakeLock()
        // Cancels by the same ID used in notify, which removes the heads-up and full-screen
        // notification.
        notificationManager.cancel(NOTIFICATION_ID_INCOMING_CALL)
    }

    // 释放 WakeLock
    private fun releaseWakeLock() {
        try {
            wakeLock?.let {
                // The 60 second timeout may already have released the lock, so isHeld is checked
                // before release().
                if (it.isHeld) {
                    it.release()
                }
            }
        } catch (e: Exception) {
        }
        wakeLock = null
    }
}
