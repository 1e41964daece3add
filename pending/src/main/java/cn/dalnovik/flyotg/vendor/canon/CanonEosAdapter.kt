package cn.dalnovik.flyotg.vendor.canon

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Canon EOS PTP 适配器
 */
internal class CanonEosAdapter {

    // ---- 注入 ----
    internal lateinit var device: UsbDevice
    internal lateinit var usbManager: UsbManager
    internal lateinit var ioScope: CoroutineScope
    internal lateinit var ioLock: Mutex
    internal lateinit var displayName: String
    internal lateinit var keepDeviceOnActive: AtomicBoolean

    // ---- 运行时 ----
    internal var connection: UsbDeviceConnection? = null
    internal var transport: PtpTransport? = null
    internal var eventJob: Job? = null

    // ==================================================================
    // 连接
    // ==================================================================
    suspend fun connect(): Result<Unit> = ioLock.withLock {
        openSession()
    }.also {
        // 主连接成功后再开启事件轮询
        if (it.isSuccess) {
            // Cancelling any earlier job before launching keeps a single polling job per adapter,
            // and launching after the lock is released keeps polling from holding ioLock.
            eventJob?.cancel()
            eventJob = ioScope.launch { eventPolling() }
        }
    }

    private suspend fun openSession(): Result<Unit> {
        // Returns success without reopening when a session already exists, so repeated connect
        // calls are harmless.
        if (transport != null) return Result.success(Unit)
        val dev = device

        // Both a thrown exception and a null result from openDevice end in failure.
        val conn = try {
            usbManager.openDevice(dev)
        } catch (t: Throwable) {
            AppFileLogger.e("CanonEosAdapter", "openDevice threw", t); null
        } ?: return Result.failure(IllegalStateException("openDevice returned null"))

        val tp = PtpTransport(dev, conn, "CanonPtpTransport", false)
        // The connection is closed on every failure path, so nothing stays open unless a session
        // is stored.
        if (!tp.open()) {
            conn.close()
            return Result.failure(IllegalStateException("claimInterface failed"))
        }

        // PTP OpenSession (0x1002)，会话 ID 1
        var openResp = tp.transact(0x1002, 1)
        // OpenSession gets exactly one retry after 500 ms; if that also fails, the transport and
        // the connection are both closed.
        if (!openResp.isOk) {
            AppFileLogger.w(
                "CanonEosAdapter",
                "OpenSession failed: code=0x${openResp.code.toString(16)} err=${openResp.error}",
                null
            )
            delay(500)
            openResp = tp.transact(0x1002, 1)
            if (!openResp.isOk) {
                tp.close(); conn.close()
                return Result.failure(IllegalStateException("OpenSession retry failed: 0x${openResp.code.toString(16)}"))
            }
        }

        // EOS: 进入远程控制模式 + 设置事件模式 + 禁止自动关机
        val remote = tp.transact(0x9114, 1)
        // The mode and keep-on replies are only logged; none of them aborts the session.
        AppFileLogger.i("CanonEosAdapter", "SetRemoteMode: 0x${remote.code.toString(16)}")
        val event = tp.transact(0x9115, 1)
        AppFileLogger.i("CanonEosAdapter", "SetEventMode: 0x${event.code.toString(16)}")
        val keep = tp.transact(0x911D)
        AppFileLogger.i("CanonEosAdapter", "KeepDeviceOn: 0x${keep.code.toString(16)}")
        // keepDeviceOnActive only reflects whether KeepDeviceOn succeeded.
        val keepOk = keep.isOk

        // Fields are assigned only after every step, so a failed open leaves them null and a later
        // connect starts over.
        connection = conn; transport = tp
        keepDeviceOnActive.set(keepOk)
        AppFileLogger.i("CanonEosAdapter", "Canon session established: $displayName")
        return Result.success(Unit)
    }

    // ==================================================================
    // 断开
    // ==================================================================
    suspend fun disconnect() {
        ioLock.withLock {
            transport?.let { tp ->
                // PTP CloseSession (0x1003)
                try { tp.transact(0x1003) }
                catch (t: Throwable) { AppFileLogger.w("CanonEosAdapter", "CloseSession threw", t) }
                // Each step has its own catch, so one throwing still lets the rest run and both
                // fields end up null.
                try { tp.close() }
                catch (t: Throwable) { AppFileLogger.w("CanonEosAdapter", "transport.close threw", t) }
                transport = null
            }
            try { connection?.close() }
            catch (t: Throwable) { AppFileLogger.w("CanonEosAdapter", "connection.close threw", t) }
            connection = null
        }
    }

    // ==================================================================
    // StdObjectInfo 数据类
    // ==================================================================
    internal data class StdObjectInfo(
        val storageId: Int, val ofc: Int,
        val size: Long, val parentHandle: Int,
        val filename: String, val modified: Long
    )
}
