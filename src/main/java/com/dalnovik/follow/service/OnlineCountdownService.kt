/*
 * Runs a foreground service whose one notification shows a countdown as HH:MM:SS. Callers drive it
 * with intents: ACTION_START puts the service in the foreground with the first notification,
 * ACTION_UPDATE reposts under the same id to refresh the text, and ACTION_STOP removes the
 * notification and stops the service. START and UPDATE carry the remaining time in milliseconds
 * under EXTRA_REMAINING. The service keeps no timer of its own, so the shown value changes only
 * when an update intent arrives.
 */
package com.dalnovik.follow.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.dalnovik.follow.R

import java.util.concurrent.TimeUnit

/**
 * 前台 Service，用于在通知栏显示在线状态倒计时。
 */
class OnlineCountdownService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // If the channel already exists it is left as it is, so the importance and description
        // here are not applied again on later creations.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            "在线倒计时",
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = "上线倒计时提示，包含提前提醒"
            setShowBadge(false)
        }
        nm.createNotificationChannel(channel)
    }

    override fun onDestroy() {
        // Removing the foreground notification and cancelling its id clears the countdown even
        // when the service is destroyed without ACTION_STOP.
        stopForeground(STOP_FOREGROUND_REMOVE)
        NotificationManagerCompat.from(this).cancel(null, NOTIFICATION_ID)
        super.onDestroy()
    }

    @SuppressLint("ForegroundServiceType")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a restart after START_STICKY, matches no branch and posts nothing.
        when (intent?.action) {
            ACTION_START -> {
                val remaining = intent.getLongExtra(EXTRA_REMAINING, 0L)
                startForeground(NOTIFICATION_ID, buildNotification(remaining))
            }
            ACTION_UPDATE -> {
                val remaining = intent.getLongExtra(EXTRA_REMAINING, 0L)
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, buildNotification(remaining))
            }
            ACTION_STOP -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_STICKY
    }

    fun buildNotification(remainingMillis: Long): Notification {
        // Negative times clamp to zero. For example, 3,725,400 ms gives 3725 s, which formats as
        // 01:02:05.
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis).coerceAtLeast(0)
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        val formatted = String.format("%02d:%02d:%02d", hours, minutes, seconds)

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("距离下次上报时间")
            .setContentText("剩余 $formatted")
            .setSmallIcon(R.drawable.ic_access_time)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    }

    companion object {
        const val CHANNEL_ID = "online_countdown_channel"
        const val NOTIFICATION_ID = 1001

        const val ACTION_START = "com.dalnovik.follow.service.ONLINE_START"
        const val ACTION_UPDATE = "com.dalnovik.follow.service.ONLINE_UPDATE"
        const val ACTION_STOP = "com.dalnovik.follow.service.ONLINE_STOP"

        const val EXTRA_REMAINING = "extra_remaining"
    }
}
