/*
 * Speaks queue calls and announcements through a NativeNui speech engine in three modes: a queue
 * number called again and again, a custom text repeated, and one-shot speech whose caller suspends
 * until it ends. Engine preparation and the start of speech run under engineMutex on the IO
 * dispatcher. Each repeat is a Runnable posted to the main-thread handler, and it first checks the
 * session counter or the current loop text, so a stopped or replaced loop speaks no more. For the
 * engine tickets, STS keys are exchanged for an NLS token through a signed GET to the meta
 * endpoint.
 */
package com.dalnovik.follow.voice.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.alibaba.idst.nui.NativeNui
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.model.response.ScenicQueueHomeItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.utils.LogUtils
import com.dalnovik.follow.utils.QueueTTSPhoneStateHolder
import com.dalnovik.follow.utils.SimplePcmPlayer
import com.google.gson.Gson
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 阿里云智能语音 TTS：排队叫号循环、自定义文案循环与单次播报。
 * 在线引擎用 NLS token；排队叫号默认走离线引擎（按景区的偏好开关）。
 * STS 凭证来自 aliyunOSSBucket，再换取 NLS token（地址可由系统属性 app.nlsMetaUrl 改指）。
 */
class AliyunNlsTtsManager(
    internal val context: Context,
    internal val repository: NetWorkRepository,
    appStoreDataSource: AppStoreDataSource,
    private val scope: CoroutineScope,
) {
    /**
     * Which engine is currently built; releaseNativeTtsLocked resets activeEngineKind to null.
     */
    enum class ActiveEngineKind { ONLINE, OFFLINE }

    internal val appStore = appStoreDataSource
    /**
     * Held while an engine is prepared and speech is started, so one-shots, custom loops and
     * speakOnce never do this at the same time.
     */
    internal val engineMutex = Mutex()
    @Volatile internal var ttsInstance: NativeNui? = null
    @Volatile internal var ttsInited = false
    @Volatile internal var activeEngineKind: ActiveEngineKind? = null
    /**
     * Written by createNlsToken; it becomes null when the reply has no Token.Id string.
     */
    @Volatile internal var nlsToken: String? = null
    internal var lastStsAccessKeyId: String? = null
    internal var lastStsAccessKeySecret: String? = null
    internal var lastStsSecurityToken: String? = null
    internal val pcmPlayer = SimplePcmPlayer()
    internal val ttsCallback = TtsCallback(this)
    internal val mainHandler = Handler(Looper.getMainLooper())

    /** Each start or stop of the queue call loop moves the session on; older repeats then stop. */
    internal val callLoopSessionId = AtomicLong(0L)
    /**
     * Queue number of the running call loop, or null; a continuation whose number differs does
     * nothing.
     */
    @Volatile internal var callLoopQueueNo: String? = null
    /**
     * The session that started the current call-loop utterance; -1 means there is none.
     */
    @Volatile internal var callLoopUtteranceStartSessionId = -1L
    internal var pendingCallLoopContinuation: Runnable? = null
    /**
     * Text of the running custom loop, or null; repeats compare against it by equality.
     */
    @Volatile internal var customLoopText: String? = null
    internal var pendingCustomLoopContinuation: Runnable? = null
    /**
     * Completing this resumes the caller suspended in speakPlainTextOnceAwait.
     */
    @Volatile internal var oneShotCompletion: CompletableDeferred<Unit>? = null

    internal val _customTextLooping = MutableStateFlow(false)
    val customTextLooping: StateFlow<Boolean> = _customTextLooping.asStateFlow()

    /** Repeats the queue call one second after the last one ended, while its session lasts. */
    inner class CallLoopContinuation(private val queueNo: String, private val sessionId: Long) : Runnable {
        override fun run() {
            // Cleared first, because this run is no longer queued; it is set again only if the run
            // reschedules itself below.
            pendingCallLoopContinuation = null
            // Stale repeats end here: one posted in session 3 returns once a stop or a new start
            // has moved the counter to 4.
            if (callLoopQueueNo != queueNo || callLoopSessionId.get() != sessionId) return
            // During a phone call the repeat waits instead of speaking over it.
            if (QueueTTSPhoneStateHolder.inCall.value) {
                // Registered again as pending, so a cancel during the phone call still removes it;
                // the check repeats every second.
                pendingCallLoopContinuation = this
                mainHandler.postDelayed(this, 1000L)
                return
            }
            try {
                callLoopUtteranceStartSessionId = sessionId
                ttsInstance?.startTts("1", "", queueCallText(queueNo))
            } catch (e: Exception) {
                // A failed start ends the loop: with the number cleared, any later continuation
                // returns at the check above.
                callLoopQueueNo = null
                callLoopUtteranceStartSessionId = -1L
            }
        }
    }

    /** Repeats the custom text while it is still the looping text. */
    inner class CustomLoopContinuation(private val text: String) : Runnable {
        override fun run() {
            pendingCustomLoopContinuation = null
            // Only the text that is currently looping may repeat; after a stop this field is null,
            // so the run returns.
            if (customLoopText != text) return
            try {
                ttsInstance?.startTts("1", "", text)
            } catch (e: Exception) {
                // A failed repeat ends the loop and turns customTextLooping off.
                stopCustomTextLoop()
            }
        }
    }

    /**
     * removeCallbacks drops only a queued post; a run that is already executing carries on.
     */
    fun cancelPendingCallLoopContinuation() {
        pendingCallLoopContinuation?.let { mainHandler.removeCallbacks(it) }
        pendingCallLoopContinuation = null
    }

    fun cancelPendingCustomLoopContinuation() {
        pendingCustomLoopContinuation?.let { mainHandler.removeCallbacks(it) }
        pendingCustomLoopContinuation = null
    }

    // ---- 引擎 ----

    suspend fun initialize() = warmUpToken()

    suspend fun prepare(): Boolean = prepareQueueTtsEngine()

    /**
     * Delegates to the prepareQueueTtsEngine overload that takes this manager; prepare and
     * ensureEngineForQueue both end up here.
     */
    suspend fun prepareQueueTtsEngine(): Boolean = prepareQueueTtsEngine(this)

    internal suspend fun ensureEngineForQueue(): Boolean = prepareQueueTtsEngine()

    /**
     * Calls prepareEngine directly and does not take engineMutex itself.
     */
    internal suspend fun prepareEngineLocked(isCallLoop: Boolean): Boolean = prepareEngine(isCallLoop)

    /** The offline preference changed: the engine is rebuilt on next use. */
    fun notifyQueueTtsPreferenceChanged() {
        // Returns at once; the release runs on an IO coroutine.
        scope.launch(Dispatchers.IO) { releaseNativeTtsAfterPreferenceChange() }
    }

    /**
     * Each step is guarded, so a failing stop or release still clears the fields and leaves the
     * engine marked as not built.
     */
    internal fun releaseNativeTtsLocked(stopPlayback: Boolean) {
        if (stopPlayback) runCatching { pcmPlayer.stop() }
        runCatching { ttsInstance?.tts_release() }
        ttsInstance = null
        ttsInited = false
        activeEngineKind = null
    }

    /**
     * Player and engine are both set to 16000 Hz, so the engine's PCM plays at its real speed.
     */
    internal fun configureOfflinePlaybackParamsAfterInit() {
        pcmPlayer.setPlaybackSampleRateIfNeeded(16_000)
        ttsInstance?.setparamTts("sample_rate", "16000")
    }

    internal fun applyOnlineQueueTtsProsodyParams() {
        // Queue numbers are spoken a little slower and louder than plain text.
        ttsInstance?.setparamTts("speech_rate", "-100")
        ttsInstance?.setparamTts("volume", "2.0")
    }

    internal fun genOnlineTicket(token: String, workspace: String): String = Gson().toJson(
        mapOf(
            "app_key" to NLS_APP_KEY, "token" to token, "url" to NLS_GATEWAY_URL,
            "workspace" to workspace, "device_id" to deviceId(), "mode_type" to "2",
        )
    )

    /**
     * Unlike the online ticket, this one carries the STS key id, secret and security token and a
     * debug path, but no gateway URL.
     */
    internal fun buildOfflineInitTicket(
        workspace: String, debugPath: String, accessKeyId: String, accessKeySecret: String,
        securityToken: String, token: String,
    ): String = Gson().toJson(
        mapOf(
            "app_key" to NLS_APP_KEY, "token" to token, "workspace" to workspace, "debug_path" to debugPath,
            "ak_id" to accessKeyId, "ak_secret" to accessKeySecret, "sts_token" to securityToken,
            "device_id" to deviceId(), "mode_type" to "0",
        )
    )

    /**
     * Parses the ticket back into a map and masks three keys; other values such as ak_id and
     * debug_path are logged as they are.
     */
    internal fun logOfflineTtsInitTicket(ticket: String) {
        // Secrets never reach the log.
        val shown = Gson().fromJson<Map<String, Any>>(ticket, JsonMapTypeToken().type)
            .mapValues { (k, v) -> if (k in setOf("ak_secret", "sts_token", "token")) "***" else v }
        LogUtils.d("AliyunNlsTtsManager", "offline init ticket: $shown")
    }

    internal fun copyOfflineTtsAssets(context: Context): Boolean =
        com.alibaba.idst.nui.CommonUtils.copyAssetsData(context)

    /**
     * The first call writes a random UUID to the files directory, and each call reads it back, so
     * the id stays the same across restarts.
     */
    private fun deviceId(): String {
        val file = File(context.filesDir, "nls_device_id")
        if (!file.exists()) file.writeText(UUID.randomUUID().toString())
        return file.readText()
    }

    /** Exchanges the STS credentials for an NLS token (Aliyun POP CreateToken, HMAC-SHA1 signed). */
    internal fun createNlsToken(securityToken: String, accessKeyId: String, accessKeySecret: String) {
        // The timestamp is ISO 8601 in UTC; Locale.ROOT keeps its digits ASCII in any device
        // language.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A sorted map, so the query lists parameters in key order for the signature; a fresh
        // nonce and timestamp make each request distinct.
        val params = sortedMapOf<String, Any?>(
            "AccessKeyId" to accessKeyId, "Action" to "CreateToken", "Format" to "JSON", "RegionId" to "cn-shanghai",
            "SecurityToken" to securityToken, "SignatureMethod" to "HMAC-SHA1", "SignatureNonce" to UUID.randomUUID().toString(),
            "SignatureVersion" to "1.0", "Timestamp" to iso.format(Date()), "Version" to "2019-02-28",
        )
        val query = params.entries.joinToString("&") { percentEncode(it.key) + "=" + percentEncode(it.value?.toString() ?: "") }
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("$accessKeySecret&".toByteArray(), "HmacSHA1")) }
        // The string to sign is "GET&%2F&" plus the query encoded a second time, so "a=b%20c"
        // becomes "a%3Db%2520c".
        val signature = Base64.encodeToString(mac.doFinal("GET&${percentEncode("/")}&${percentEncode(query)}".toByteArray()), Base64.NO_WRAP)
        // The Base64 signature is encoded as well, since it can contain "+", "/" and "=".
        val connection = URL("$NLS_META_URL?Signature=${percentEncode(signature)}&$query").openConnection() as HttpURLConnection
        try {
            // On an HTTP error status, reading inputStream throws, and the exception reaches the
            // caller after disconnect.
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val token = Gson().fromJson<Map<String, Any>>(body, JsonMapTypeToken().type)["Token"] as? Map<*, *>
            nlsToken = token?.get("Id") as? String
        } finally {
            connection.disconnect()
        }
    }

    /**
     * URLEncoder produces form encoding; the replacements switch it to percent encoding, so "a
     * b*~" becomes "a%20b%2A~".
     */
    internal fun percentEncode(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    // ---- 排队叫号 ----

    internal fun queueCallText(queueNo: String) = formatScenicQueueNoForTts(queueNo) + "，请到拍摄区域，准备拍摄。"

    /**
     * Announces the ticket [recordId] of [homeItems] once, then asks the next [aheadCount] waiting
     * numbers after it to get ready. A ticket without a queue code is not announced.
     */
    suspend fun announceQueueCall(recordId: Long, aheadCount: Int, homeItems: List<ScenicQueueHomeItem>) {
        // A missing id gives index -1, so getOrNull returns null, the number is empty and nothing
        // is spoken.
        val index = homeItems.indexOfFirst { it.id == recordId }
        val queueNo = homeItems.getOrNull(index)?.queue_code?.trim().orEmpty()
        if (queueNo.isEmpty()) return
        speakPlainTextOnceAwait(queueCallText(queueNo))
        // Takes the next aheadCount items after the called one and drops blank codes. For A1 to
        // A4, with recordId of A2 and aheadCount 2, it says "请A3 A4 到等候区域，准备拍摄。".
        val waitingNos = homeItems.drop(index + 1).take(aheadCount).map { it.queue_code.trim() }.filter { it.isNotEmpty() }
        if (waitingNos.isNotEmpty()) speakPlainTextOnceAwait("请${waitingNos.joinToString(" ")} 到等候区域，准备拍摄。")
    }

    /** Calls [queueNo] again and again (one second apart) until stopped or replaced. */
    fun startQueueCallLoop(queueNo: String) {
        // Cancelling first keeps an older repeat from firing, and the new session id marks every
        // older continuation stale.
        cancelPendingCallLoopContinuation()
        val sessionId = callLoopSessionId.incrementAndGet()
        scope.launch(Dispatchers.IO) { startQueueCallLoop(sessionId, queueNo) }
    }

    fun stopQueueCallLoop() {
        // The session advances first, so a repeat that runs before the cancel already finds itself
        // stale.
        callLoopSessionId.incrementAndGet()
        cancelPendingCallLoopContinuation()
        // Playback is stopped only when a call loop was running, so a stop with no loop leaves
        // other speech alone.
        if (callLoopQueueNo != null) runCatching { pcmPlayer.stop() }
        callLoopQueueNo = null
        callLoopUtteranceStartSessionId = -1L
    }

    /** Cuts a one-shot announcement short; its waiting caller resumes. */
    fun interruptShootingAnnouncement() {
        // Playback is stopped only when a one-shot is pending; completing its deferred resumes the
        // caller.
        oneShotCompletion?.let {
            runCatching { pcmPlayer.stop() }
            it.complete(Unit)
        }
        oneShotCompletion = null
    }

    suspend fun playQueueCallTicketPrefix(queueNo: String) {
        speakPlainTextOnceAwait(formatScenicQueueNoForTts(queueNo))
    }

    suspend fun playShootingAnnouncementEvenIfPausedAwait(queueNo: String) {
        speakPlainTextOnceAwait(queueCallText(queueNo))
    }

    suspend fun playPrepareCallAwait(queueNos: List<String>) {
        speakPlainTextOnceAwait("请" + queueNos.joinToString(" ") + " 到等候区域，准备拍摄。")
    }

    suspend fun playReadableCloseTimeAwait(remainSeconds: Int) {
        speakPlainTextOnceAwait("当前剩余拍摄时间还剩${remainSeconds}秒")
    }

    suspend fun playIntervalShootingAnnouncementAwait(queueNo: String): Boolean =
        speakPlainTextOnceAwait(formatScenicQueueNoForTts(queueNo) + "，请注意拍摄时间。")

    /** About a quarter second a spoken character, so timed speech can start early enough to end on time. */
    fun estimateAnnouncementDurationMillis(text: String): Long = text.count { !it.isWhitespace() } * 250L

    // ---- 单次播报 ----

    /** Speaks [text] once and waits until it ended (or was cut short); false when the engine is not ready. */
    suspend fun speakPlainTextOnceAwait(text: String): Boolean {
        // Blank text returns false without touching the engine or an earlier one-shot.
        if (text.isBlank()) return false
        val done = CompletableDeferred<Unit>()
        val started = engineMutex.withLock {
            // Returning here leaves the inline withLock, which releases engineMutex.
            if (!withContext(Dispatchers.IO) { prepareEngine(true) }) return false
            // Completes any earlier one-shot so its caller resumes instead of waiting forever,
            // then takes its place.
            oneShotCompletion?.complete(Unit)
            oneShotCompletion = done
            speakTextOnce(text)
        }
        // After a failed start the slot is cleared; the lock is already released at this point.
        if (!started) {
            oneShotCompletion = null
            return false
        }
        // Suspends outside the lock, so another one-shot can take the engine and complete this one
        // early.
        awaitDone(done)
        return true
    }

    /** Speaks [text] once without waiting; [forQueue] picks the queue engine and its prosody. */
    suspend fun speakOnce(text: String, forQueue: Boolean): Boolean = engineMutex.withLock {
        // The lock covers both preparation and the start; && skips speaking when preparation
        // fails.
        withContext(Dispatchers.IO) { prepareEngine(forQueue) } && speakTextOnce(text)
    }

    // ---- 自定义文案循环 ----

    suspend fun startCustomTextLoop(text: String): Boolean {
        // An empty trimmed text returns false and changes no state.
        val t = text.trim()
        if (t.isEmpty()) return false
        cancelPendingCustomLoopContinuation()
        customLoopText = t
        _customTextLooping.value = true
        val ok = engineMutex.withLock { withContext(Dispatchers.IO) { prepareEngine(false) } && speakTextOnce(t) }
        // If the first utterance fails, the text and the flag are undone.
        if (!ok) stopCustomTextLoop()
        return ok
    }

    suspend fun startLoopingCustomText(text: String): Result<Unit> =
        if (startCustomTextLoop(text)) Result.success(Unit) else Result.failure(IllegalStateException("播报失败，请检查网络与语音服务"))

    fun stopCustomTextLoop() {
        cancelPendingCustomLoopContinuation()
        // Playback is stopped only when a custom loop was running.
        if (customLoopText != null) runCatching { pcmPlayer.stop() }
        customLoopText = null
        _customTextLooping.value = false
    }

    companion object {
        /** 智能语音交互项目 appkey（占位，按项目配置替换）。 */
        const val NLS_APP_KEY = "YOUR_NLS_APP_KEY"
        const val NLS_GATEWAY_URL = "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
        /**
         * A getter, so the system property is read on every access and a change applies to the
         * next token request.
         */
        val NLS_META_URL: String get() = System.getProperty("app.nlsMetaUrl") ?: "https://nls-meta.cn-shanghai.aliyuncs.com/"
    }
}
