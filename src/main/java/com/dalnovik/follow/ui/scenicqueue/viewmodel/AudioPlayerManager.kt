package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import kotlinx.coroutines.delay
import org.koin.mp.KoinPlatform

/** Queue audio switches: the offline-TTS choice and the headset test sound. */
object AudioPlayerManager {
    /** The choice is already stored; the TTS engine is rebuilt for it on its next use. */
    fun setUseOfflineQueueTts(enabled: Boolean) {
        KoinPlatform.getKoinOrNull()?.getOrNull<AliyunNlsTtsManager>()?.notifyQueueTtsPreferenceChanged()
    }

    /** Plays a short beep on the media stream, which a connected Bluetooth headset carries. */
    suspend fun playBluetoothHeadsetSheTest(context: Context) {
        val tone = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
        try {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 600)
            delay(700)
        } finally {
            tone.release()
        }
    }
}
