/*
 * Gathers unrelated helpers around one cached device identifier. The secondary constructor fills
 * the shared `deviceUuid` once per process under a class lock, either from a persisted file or
 * from a fresh value that it then saves, and `getDeviceId` copies that value into
 * `cachedDeviceId`. The timeout helpers keep `AsyncTimeout.head` as a list ordered by time
 * remaining: `insertIntoQueue` adds nodes and wakes the watcher, and `awaitTimeout` removes
 * expired ones. The other members build a ViewModelProvider, build a Path, parse and validate a
 * pay-code JSON object, match Message callbacks and print long log text in pieces.
 */
package com.ralnevan.lite.device

import android.content.Context
import android.graphics.Path
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.internal.DefaultViewModelProviderFactory
import com.ralnevan.lite.crash.CrashDispatcher
import com.ralnevan.lite.digest.FileUtils2
import com.ralnevan.lite.runtime.CallbackMatcher
import com.google.android.gms.internal.mlkit_common.zzph
import com.google.android.gms.internal.mlkit_common.zzpy
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePayCode
import io.ktor.client.plugins.logging.Logger
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.Volatile
import kotlinx.serialization.json.JsonObject
import okio.AsyncTimeout

class DeviceIdentity : CallbackMatcher, Logger {

    companion object {
        /**
         * An empty value means no identifier has been resolved yet, so getDeviceId tries again on
         * every call until deviceUuid is set.
         */
        @JvmField
        var cachedDeviceId: String = ""
        // 成员变量：存储设备唯一标识
        @Volatile
        @JvmField
        var deviceUuid: UUID? = null
        // 提供一个公共方法来获取设备的 UUID
        @JvmStatic
        @Synchronized
        fun getDeviceId(context: Context): String {

            if (TextUtils.isEmpty(cachedDeviceId)) {
                // The new instance is thrown away; the constructor runs only for its side effect
                // of setting deviceUuid. If that stays null, the empty cached value is returned.
                DeviceIdentity(context)
                deviceUuid?.let {
                    cachedDeviceId = it.toString()
                }
            }
            return cachedDeviceId
        }

        @JvmStatic
        fun insertIntoQueue(node: AsyncTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            // The sentinel head and the daemon watchdog thread are created lazily on the first
            // insert, so both exist before any node is linked.
            if (AsyncTimeout.head == null) {
                AsyncTimeout.head = AsyncTimeout()
                val watchdog: Thread = AsyncTimeout.Watchdog("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val now = System.nanoTime()
            // Worked example: timeoutNanos of 5s with a deadline 3s away gives timeoutAt = now +
            // 3s. With only a deadline, the deadline is used. With neither, an AssertionError is
            // thrown.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + now
            } else {
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }
            val remainingNanos = node.timeoutAt - now
            // Keep the queue sorted by time left until the timeout
            var prev: AsyncTimeout = AsyncTimeout.head!!
            // Stops before the first node whose remaining time is strictly greater, so a node with
            // an equal remaining time goes after the ones already queued.
            while (true) {
                val following = prev.next ?: break
                if (remainingNanos < following.timeoutAt - now) {
                    break
                }
                prev = prev.next!!
            }
            node.next = prev.next
            prev.next = node
            // The watcher is signalled only when the new node becomes first, because only then can
            // the wait it is in end too late.
            if (prev === AsyncTimeout.head) {
                AsyncTimeout.condition.signal()
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            val node: AsyncTimeout? = AsyncTimeout.head!!.next

            // With an empty queue it waits up to the idle timeout. It returns head only if the
            // queue is still empty after the full idle period; otherwise it returns null so the
            // caller checks again.
            if (node == null) {
                val startNanos = System.nanoTime()
                AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                return if (AsyncTimeout.head!!.next == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS) {
                    AsyncTimeout.head
                } else null
            }

            val waitNanos = node.timeoutAt - System.nanoTime()
            if (waitNanos > 0) {

                // Returns null rather than the node because an earlier node may be inserted during
                // the wait, so the caller must look at the head again.
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The expired first node is unlinked and its next cleared before it is handed back, so
            // the list never points at a removed node.
            AsyncTimeout.head!!.next = node.next
            node.next = null
            node.state = 2
            return node
        }

        @JvmStatic
        fun create(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelProviderFactory else DefaultViewModelProviderFactory
        ): ViewModelProvider {
            // Extras follow the same rule as the default factory: taken from the owner when it
            // provides defaults, otherwise Empty.
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        @JvmStatic
        fun getPath(startX: Float, startY: Float, midX: Float, midY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(midX, midY)
            return path
        }

        @JvmStatic
        fun parse(json: JsonObject): RemoteDronePayCode {
            val projectId = zzph.number("project_id", json)
                ?: throw IllegalStateException("收款套餐缺失")
            val priceText = zzph.text("price", json).orEmpty().trim()
            var price: String? = null
            // Accepts digits with at most two decimals, within 0.01 to 99999.99. For example,
            // "12.5" becomes "12.50", while "0.001", "0" and "100000" all fail. setScale with
            // UNNECESSARY cannot throw here because the pattern allows at most two decimals.
            if (Regex("[0-9]+(\\.[0-9]{1,2})?").matches(priceText)) {
                val amount = priceText.toBigDecimalOrNull()
                if (amount != null && amount >= BigDecimal("0.01") && amount <= BigDecimal("99999.99")) {
                    price = amount.setScale(2, RoundingMode.UNNECESSARY).toPlainString()
                }
            }
            if (price == null) {
                throw IllegalStateException("收款金额无效")
            }
            val payUrl = zzpy.validDroneUrl(zzph.text("pay_url", json))
                ?: throw IllegalStateException("收款码图片地址无效")

            // A missing store_id, store_user_id or shoot_count counts as 0. Any value that is not
            // positive makes require throw IllegalArgumentException, unlike the
            // IllegalStateException checks above.
            require(
                projectId > 0 &&
                        (zzph.number("store_id", json) ?: 0) > 0 &&
                        (zzph.number("store_user_id", json) ?: 0) > 0 &&
                        (zzph.number("shoot_count", json) ?: 0) > 0
            )
            return RemoteDronePayCode(
                projectId,
                price,
                payUrl,
                json
            )
        }
    }

    constructor()

    constructor(context: Context) {
        // Double-checked locking: the volatile outer read skips the lock once a value exists, and
        // the inner check stops two threads from both deriving one.
        if (null == deviceUuid) {
            synchronized(DeviceIdentity::class.java) {
                if (deviceUuid == null) {

                    // Reuse the persisted id if present, otherwise derive one and persist it
                    val dispatcher = CrashDispatcher.getInstance()
                    var cache: String? = null
                    try {
                        // Any read failure is swallowed and leaves cache null, which sends control
                        // to the derive-and-persist branch.
                        cache = FileUtils2.readFile((dispatcher.file as File).absolutePath)
                    } catch (ignored: Throwable) {
                    }
                    if (null != cache) {
                        deviceUuid = UUID.fromString(cache)
                    } else {
                        var android: String? = null
                        try {
                            android = Settings.Secure.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        } catch (ignored: Throwable) {
                        }
                        try {
                            // A name-based UUID gives the same result for the same ANDROID_ID. A
                            // random UUID is used only when that ID is unavailable.
                            deviceUuid = if (android != null) UUID.nameUUIDFromBytes(android.toByteArray(charset("utf8"))) else UUID.randomUUID()
                        } catch (ignored: Throwable) {
                        }
                        // Persisting the id lets later process starts take the read branch and get
                        // the same identifier back.
                        try {
                            val writer = CrashDispatcher.getInstance()
                            val id = deviceUuid!!.toString()
                            FileUtils2.writeFile(id, writer.file as File, false)
                        } catch (ignored: Throwable) {
                        }
                    }
                }
            }
        }
    }

    override fun matchesCallback(message: Any?, runnable: Runnable): Boolean {
        // Returns true only for a Message whose callback equals runnable. A non-null argument that
        // is not a Message makes the cast throw.
        val msg = message as Message?
        return msg != null && runnable == msg.callback
    }

    override fun log(message: String) {
        val block: (String) -> Unit = { println(it) }
        // Worked example: a 7001-character message splits into pieces of 3500, 3500 and 1, printed
        // as "[1/3] ...", "[2/3] ..." and "[3/3] ...".
        if (message.length <= 3500) {
            block(message)
            return
        }
        val chunks = message.chunked(3500)
        val total = chunks.size
        chunks.forEachIndexed { index, piece ->
            block("[${index + 1}/$total] $piece")
        }
    }
}
