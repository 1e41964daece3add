// Stand-in for Alibaba NUI TTS (com.alibaba.idst.nui, not served by any registry): a plain
// speech-engine stand-in with the members the app calls. It synthesises no audio; an
// initialised engine answers startTts with the START and END events on its own thread, so the
// app's playback and call-loop logic runs as with the real engine.
package com.alibaba.idst.nui

import android.content.Context
import java.io.File

class NativeNui(val mode: Constants.ModeType) {
    @Volatile private var callback: INativeTtsCallback? = null

    fun tts_initialize(callback: INativeTtsCallback, ticket: String, level: Constants.LogLevel, saveLog: Boolean): Int {
        if (ticket.isBlank()) return 240002
        this.callback = callback
        return 0
    }

    fun startTts(priority: String, taskId: String, text: String): Int {
        val cb = callback ?: return 240005
        if (text.isBlank()) return 240003
        Thread {
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0)
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0)
        }.start()
        return 0
    }

    /** Engine parameters (speech_rate, volume, sample_rate…), kept for the next utterance. */
    val params = HashMap<String, String>()

    fun setparamTts(param: String, value: String): Int {
        params[param] = value
        return 0
    }

    fun tts_release(): Int {
        callback = null
        return 0
    }
}

interface INativeTtsCallback {
    enum class TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_PAUSE, TTS_EVENT_RESUME, TTS_EVENT_ERROR }

    fun onTtsEventCallback(event: TtsEvent, taskId: String, code: Int)
    fun onTtsDataCallback(info: String, infoLen: Int, data: ByteArray)
    fun onTtsVolCallback(volume: Int)
}

class Constants {
    enum class ModeType { MODE_TTS }
    enum class LogLevel { LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE }
}

object CommonUtils {
    private var targetDataDir = ""

    @JvmStatic
    fun setTargetDataDir(dir: String) {
        targetDataDir = dir
    }

    /** The engine's working directory under the app's files dir. */
    @JvmStatic
    fun getModelPath(context: Context): String =
        File(context.filesDir, targetDataDir).apply { mkdirs() }.absolutePath

    /** The stand-in ships no model assets; the working directory is created. */
    @JvmStatic
    fun copyAssetsData(context: Context): Boolean = File(getModelPath(context)).isDirectory
}
