/*
 * Builds the effect body as a suspend lambda for a caller to launch in a coroutine scope. Each run
 * creates one main-looper handler, one tone generator and one vibrator. The same handler,
 * runnable, generator and vibrator are then passed to the stop callback, which runs in a finally
 * block after the five-second wait.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.MutableState
import com.google.android.gms.tasks.zze
import com.dalnovik.follow.ui.info.view.UserInfoScreenCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Whenever the disconnect trigger is non-zero, shows the camera-disconnected dialog for five seconds
 * with tone and vibration feedback, then stops the feedback and hides the dialog again.
 */
internal fun cameraDisconnectedAlertEffect(
    context: Context,
    disconnectAlertTrigger: MutableState<Int>,
    showCameraDisconnectedDialog: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    if (disconnectAlertTrigger.value != 0) {
        showCameraDisconnectedDialog.value = true
        val appContext = context.applicationContext
        val handler = Handler(Looper.getMainLooper())
        // runCatching turns a failed tone-generator construction into null; 100 is the maximum
        // ToneGenerator volume.
        val generator = runCatching { ToneGenerator(AudioManager.STREAM_ALARM, 100) }.getOrNull()
        val toneRunnable = zze(20, generator, handler)
        handler.post(toneRunnable)
        val vibrator = runCatching {
            // VibratorManager exists only from API 31; older releases fetch the vibrator service
            // directly.
            if (Build.VERSION.SDK_INT >= 31) {
                (appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
            } else {
                appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }.getOrNull()
        // Any vibration failure is swallowed, and a null vibrator skips vibrating.
        runCatching {
            // Repeats the waveform from its start until the vibrator is cancelled.
            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0L, 500L, 250L, 500L, 250L), 0))
        }
        val stopAlertFeedback = UserInfoScreenCallbacks(15, handler, toneRunnable, generator, vibrator)
        try {
            delay(5000L)
        } finally {
            // Runs both on normal completion and on cancellation during the delay, so the feedback
            // stops and the dialog closes either way.
            stopAlertFeedback.invoke()
            showCameraDisconnectedDialog.value = false
        }
    }
}
