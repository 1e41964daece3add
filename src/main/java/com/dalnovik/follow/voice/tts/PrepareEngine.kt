/*
 * Makes sure the manager holds a native NUI TTS engine of the right kind before speaking: offline
 * for queue speech when the stored preference allows it, online otherwise. prepareEngine first
 * decides whether the current engine can be reused. If it cannot, it releases that engine,
 * refreshes the STS credentials and NLS token, and passes to one of two initializers. Each
 * initializer builds a ticket and calls tts_initialize, and on code 0 stores the engine, the
 * inited flag and its kind.
 */
package com.dalnovik.follow.voice.tts

import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.NativeNui
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager.ActiveEngineKind
import java.io.File

suspend fun AliyunNlsTtsManager.prepareEngine(forQueue: Boolean): Boolean {
    // A missing preference key counts as true, so offline is the default until a value is stored;
    // with forQueue false the result is ONLINE whatever is stored.
    val wantOffline = forQueue && run {
        val k = appStore.scenicQueueOfflineTtsKey()
        !MMKVUtils.getDefaultMMKV().containsKey(k) || MMKVUtils.getBoolean(k, true)
    }
    val kind = if (wantOffline) ActiveEngineKind.OFFLINE else ActiveEngineKind.ONLINE
    // A new engine is needed when none is inited, the instance is null, or the wanted kind differs
    // from the active one.
    val switchEngine = !ttsInited || ttsInstance == null || activeEngineKind != kind
    if (switchEngine) {
        releaseNativeTtsLocked(false)
        if (!refreshStsAndNlsTokenLocked()) return false
    } else {
        if (wantOffline) {
            configureOfflinePlaybackParamsAfterInit()
            return true
        }
        // On the online reuse path the player is set to 16 kHz and a blank token is refreshed. The
        // result reports whether a token is present afterwards, not what the refresh returned.
        pcmPlayer.setPlaybackSampleRateIfNeeded(16_000)
        val tk = nlsToken
        if (tk.isNullOrBlank()) {
            refreshStsAndNlsTokenLocked()
        }
        if (forQueue) {
            applyOnlineQueueTtsProsodyParams()
        }
        return !nlsToken.isNullOrBlank()
    }
    val ak = lastStsAccessKeyId
    val sk = lastStsAccessKeySecret
    val st = lastStsSecurityToken
    // The three STS values kept from the last refresh must all be non-blank before either
    // initializer runs.
    if (ak.isNullOrBlank() || sk.isNullOrBlank() || st.isNullOrBlank()) return false
    return if (wantOffline) {
        initializeOfflineLocked(ak, sk, st)
    } else {
        initializeOnlineLocked(forQueue)
    }
}

private fun AliyunNlsTtsManager.initializeOfflineLocked(
    accessKeyId: String,
    accessKeySecret: String,
    securityToken: String
): Boolean {
    try {
        CommonUtils.setTargetDataDir("asr_my")
        val modelPath = CommonUtils.getModelPath(context)
        // A failed asset copy or a null token returns false before any native engine is created.
        if (!copyOfflineTtsAssets(context)) return false
        val token = nlsToken ?: return false
        val debugDir = File(context.cacheDir, "aliyun_nls_tts_debug")
        debugDir.mkdirs()
        val ticket = buildOfflineInitTicket(
            modelPath, debugDir.absolutePath, accessKeyId, accessKeySecret, securityToken, token
        )
        logOfflineTtsInitTicket(ticket)
        val nui = NativeNui(Constants.ModeType.MODE_TTS)
        // Only code 0 counts as success, and only then does the engine become the manager's
        // instance.
        val code = nui.tts_initialize(ttsCallback, ticket, Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        if (code == 0) {
            ttsInstance = nui
            ttsInited = true
            activeEngineKind = ActiveEngineKind.OFFLINE
            configureOfflinePlaybackParamsAfterInit()
            return true
        }
        // A failed engine is released before returning false.
        try {
            nui.tts_release()
        } catch (e: Exception) {
            // release of a failed engine is best effort
        }
    } catch (e: Exception) {
        // initialization failure is reported as false
    }
    return false
}

private fun AliyunNlsTtsManager.initializeOnlineLocked(forQueue: Boolean): Boolean {
    try {
        pcmPlayer.setPlaybackSampleRateIfNeeded(16_000)
        val modelPath = CommonUtils.getModelPath(context)
        CommonUtils.copyAssetsData(context)
        val nui = NativeNui(Constants.ModeType.MODE_TTS)
        val token = nlsToken ?: return false
        val ticket = genOnlineTicket(token, modelPath)
        val code = nui.tts_initialize(ttsCallback, ticket, Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        if (code == 0) {
            ttsInstance = nui
            ttsInited = true
            activeEngineKind = ActiveEngineKind.ONLINE
            // Queue prosody is applied only for queue speech, the same as on the online reuse path
            // in prepareEngine.
            if (forQueue) {
                applyOnlineQueueTtsProsodyParams()
            }
            return true
        }
        try {
            nui.tts_release()
        } catch (e: Exception) {
            // release of a failed engine is best effort
        }
    } catch (e: Exception) {
        // initialization failure is reported as false
    }
    return false
}
