/*
 * Connects a Nikon camera on USB to the app's vendor camera interface over PTP, and turns newly
 * seen JPEG objects into FileAdded events on a shared flow. connect runs one scan at once and then
 * starts a loop that rescans every 1200 ms. Every PTP exchange (scan, listing, fetch, thumbnail or
 * rebaseline) goes through withTransientPtpSession, which holds ioLock while it opens and closes
 * its own USB connection and session, so exchanges never overlap. All of this runs on one
 * dedicated thread. Pausing stops the loop and holds back emissions, and resuming rebaselines
 * known handles before the loop starts scanning again.
 */
package cn.dalnovik.flyotg.vendor.nikon

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraEvent
import cn.dalnovik.flyotg.vendor.VendorLiveCaptureBaseline
import cn.dalnovik.flyotg.vendor.ptp.PtpObjectInfoParser
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport
import com.dalnovik.follow.otgcamera.OtgCameraBrand
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The constructor opens nothing, and context is used only to look up the UsbManager.
 */
class NikonCameraAdapter(
    context: Context,
    private val device: UsbDevice,
) : VendorCameraAdapter {

    override val brand: OtgCameraBrand = OtgCameraBrand.NIKON

    /**
     * When productName is null, the ids are shown in decimal: vendorId 1200 and productId 1073
     * give "Nikon Camera (1200:1073)".
     */
    override val displayName: String = device.productName ?: "Nikon Camera (${device.vendorId}:${device.productId})"

    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Only one thread exists, so the Thread.sleep calls in openSessionWithRetry and
     * waitForObjectInfo hold up every other queued PTP task for as long as they sleep.
     */
    private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "NikonPtpIo")
    }
    private val ioDispatcher = ioExecutor.asCoroutineDispatcher()
    /**
     * The parent is a plain Job, so an exception that escapes either launched coroutine cancels
     * the whole scope, including the polling loop.
     */
    private val ioScope = CoroutineScope(ioDispatcher + Job())
    /**
     * Held for the full lifetime of each transient session. pauseLiveCapture takes it and releases
     * it at once, only to wait for the current session to finish.
     */
    internal val ioLock = Mutex()

    /**
     * Volatile because the loop reads it on the IO thread while disconnect writes it from the
     * caller's thread.
     */
    @Volatile
    internal var connected = false

    @Volatile
    internal var liveCapturePaused = false

    private var eventJob: Job? = null
    /**
     * Holds "handle:name:size" keys for files already emitted. It is cleared only on disconnect.
     */
    private val emittedSignatures: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet<String>())
    private val handleBaseline = ResilientHandlePoller()

    /**
     * No replay, so an event emitted while nothing is collecting is lost. Once 64 events are
     * buffered for a slow collector, the oldest are dropped instead of suspending, so tryEmit does
     * not block the scan.
     */
    internal val _events = MutableSharedFlow<VendorCameraEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Only checks the permission and starts the scanners. The device is opened later, once per
     * operation, inside withTransientPtpSession.
     */
    override suspend fun connect(): Result<Unit> = withContext(ioDispatcher) {
        try {
            if (!usbManager.hasPermission(device)) {
                return@withContext Result.failure(IllegalStateException("USB 权限未授予"))
            }

            // Set before the loop launches so that its first pass is not skipped.
            connected = true

            // Scans right away instead of waiting out the first delay. ioLock keeps this scan and
            // the loop's scans from interleaving.
            ioScope.launch {
                scanForNewJpegs()
            }
            eventJob = ioScope.launch {
                while (isActive) {
                    delay(1200)
                    // The check comes after the delay, so a paused or disconnected adapter still
                    // wakes every 1200 ms but does no PTP work. The loop ends only when it is
                    // cancelled.
                    if (!connected || liveCapturePaused) continue
                    scanForNewJpegs()
                }
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun disconnect() {
        // Cleared first so that a loop pass that wakes before the cancel takes effect skips its
        // scan.
        connected = false
        eventJob?.cancel()
        eventJob = null
        emittedSignatures.clear()
        synchronized(handleBaseline) { handleBaseline.clear() }
        // Emitted before ioScope is cancelled. Once the scope is cancelled and the executor shut
        // down, later launches in ioScope do not run.
        _events.tryEmit(VendorCameraEvent.Disconnected)
        ioScope.cancel()
        ioExecutor.shutdown()
    }

    override fun events(): SharedFlow<VendorCameraEvent> = _events.asSharedFlow()

    override suspend fun fetchFile(
        file: CameraFile,
        destination: File,
        onProgress: (Long, Long) -> Unit,
    ): Boolean = withContext(ioDispatcher) {
        // The whole object arrives in memory in one transactReceive. It is written in one call,
        // and progress is reported only once, as (size, size). Any failure is logged and turned
        // into false.
        withTransientPtpSession("fetch ${file.name}") { transport ->
            val result = transport.transactReceive(OP_GET_OBJECT, file.handle)
            if (!result.isOk) {
                throw IllegalStateException("Nikon GetObject 失败: 0x${result.response.code.toString(16)}")
            }
            val data = result.data ?: throw IllegalStateException("Nikon GetObject 未返回数据")
            destination.writeBytes(data)
            onProgress(data.size.toLong(), data.size.toLong())
        }.onFailure { error ->
            AppFileLogger.w(TAG, "Nikon fetch failed: ${file.name}", error)
        }.isSuccess
    }

    override suspend fun fetchThumbnail(file: CameraFile): ByteArray? = withContext(ioDispatcher) {
        withTransientPtpSession("thumbnail ${file.name}") { transport ->
            val result = transport.transactReceive(OP_GET_THUMB, file.handle)
            // Null both for a non-OK response and, through getOrNull, for any session failure.
            if (result.isOk) result.data else null
        }.getOrNull()
    }

    override suspend fun listRecentFiles(): List<CameraFile> = withContext(ioDispatcher) {
        // Lists every JPEG on all storages, not only recent ones. Each handle may take up to eight
        // info attempts, and handles whose info never parses are dropped without a log.
        withTransientPtpSession("list recent files") { transport ->
            snapshotObjectHandlesOrThrow(transport).mapNotNull { handle ->
                val info = waitForObjectInfo(transport, handle) ?: return@mapNotNull null
                if (info.objectFormat != FORMAT_EXIF_JPEG) return@mapNotNull null
                CameraFile(
                    handle = handle, name = info.filename, path = info.filename, size = info.compressedSize,
                    format = info.objectFormat, dateModified = info.modifiedSeconds, isVideo = false,
                )
            }
        }.getOrElse { error ->
            AppFileLogger.w(TAG, "Nikon list recent files failed", error)
            // Any failure of the snapshot or the session yields an empty list rather than an
            // error.
            emptyList()
        }
    }

    override suspend fun pauseLiveCapture(): Result<Unit> {
        // The flag is set before waiting so the loop starts no new scan. A scan already inside its
        // per-handle pass sees the flag and holds back its emissions.
        liveCapturePaused = true
        return try {
            withContext(ioDispatcher) {
                // 等待进行中的 PTP 会话结束
                ioLock.withLock { }
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            liveCapturePaused = false
            throw e
        } catch (e: Throwable) {
            liveCapturePaused = false
            Result.failure(e)
        }
    }

    override suspend fun resumeLiveCapture(): Result<VendorLiveCaptureBaseline> {
        // Returns a default baseline without touching the camera when the adapter is not paused.
        if (!liveCapturePaused) return Result.success(VendorLiveCaptureBaseline())
        // The flag clears only on success. A failed rebaseline leaves the adapter paused, so the
        // caller can retry.
        return rebaselineLiveCapture().onSuccess {
            liveCapturePaused = false
        }
    }

    override suspend fun rebaselineLiveCapture(): Result<VendorLiveCaptureBaseline> = withContext(ioDispatcher) {
        // Passes every handle in a fresh snapshot to markKnown, whether or not the adapter is
        // paused. On success it returns a default VendorLiveCaptureBaseline with no fields set.
        withTransientPtpSession("rebaseline handles") { transport ->
            snapshotObjectHandlesOrThrow(transport)
        }.map { handles ->
            handles.forEach { handle -> handleBaseline.markKnown(handle) }
            VendorLiveCaptureBaseline()
        }
    }

    internal suspend fun scanForNewJpegs() {
        // The snapshot takes one session, and each unseen handle then gets a session of its own.
        // ioLock is therefore released between handles, so a pause or fetch can run in the gaps.
        val snapshotResult = withTransientPtpSession("scan handles") { transport ->
            snapshotObjectHandlesOrThrow(transport)
        }
        val currentHandles = snapshotResult.getOrElse { error ->
            AppFileLogger.w(TAG, "Nikon handle scan failed", error)
            return
        }
        // An empty snapshot returns before the baseline is consulted.
        if (currentHandles.isEmpty()) return

        val newHandles = handleBaseline.unseenHandles(currentHandles)
        if (newHandles.isEmpty()) return

        AppFileLogger.i(TAG, "Nikon scan found ${newHandles.size} unseen handle(s)")
        newHandles.forEach { handle ->
            val fileResult = withTransientPtpSession(
                "inspect handle 0x${handle.toUInt().toString(16)}",
            ) { transport ->
                val info = waitForObjectInfo(transport, handle)
                    ?: throw IllegalStateException("Nikon GetObjectInfo 未就绪 handle=0x${handle.toUInt().toString(16)}")
                if (info.objectFormat != FORMAT_EXIF_JPEG) {
                    null
                } else {
                    CameraFile(
                    handle = handle, name = info.filename, path = info.filename, size = info.compressedSize,
                    format = info.objectFormat, dateModified = info.modifiedSeconds, isVideo = false,
                )
                }
            }
            fileResult.onFailure { error ->
                AppFileLogger.w(
                    TAG,
                    "Nikon inspect failed for handle=0x${handle.toUInt().toString(16)}",
                    error,
                )
            }
            // A failed inspection, such as info not ready after all retries, leaves the handle
            // unknown so the next scan inspects it again.
            if (fileResult.isFailure) return@forEach
            val file = fileResult.getOrNull()
            // Null here means a non-JPEG object. The handle is marked known and never inspected
            // again.
            if (file == null) {
                AppFileLogger.i(TAG, "Nikon scan skipped non-image handle=0x${handle.toUInt().toString(16)}")
                handleBaseline.markKnown(handle)
                return@forEach
            }
            // The handle is left unmarked here. On resume, rebaselineLiveCapture marks it known,
            // so a file taken during the pause is never emitted.
            if (liveCapturePaused) {
                AppFileLogger.i(TAG, "Nikon live event deferred to paused baseline: ${file.name}")
                return@forEach
            }

            // The handle is printed in decimal: handle 0x00010005, name DSC_0001.JPG and size
            // 5242880 give "65541:DSC_0001.JPG:5242880".
            val signature = "${file.handle}:${file.name}:${file.size}"
            if (!emittedSignatures.add(signature)) {
                AppFileLogger.i(TAG, "Nikon duplicate suppressed: $signature")
                handleBaseline.markKnown(file.handle)
                return@forEach
            }

            // Marked known before emitting, so a later scan skips this handle even if no collector
            // receives the event.
            handleBaseline.markKnown(file.handle)
            AppFileLogger.i(
                TAG,
                ">>> Nikon FileAdded EMIT via scan: name=${file.name} size=${file.size} handle=0x${file.handle.toUInt().toString(16)}",
            )
            _events.tryEmit(VendorCameraEvent.FileAdded(file))
        }
    }

    /**
     * block is not a suspend function and runs on the IO thread while the lock is held. A null or
     * throwing openDevice gives Result.failure without running block.
     */
    private suspend fun <T> withTransientPtpSession(
        operation: String,
        block: (PtpTransport) -> T,
    ): Result<T> = ioLock.withLock {
        // 每次调用都独立 open/close USB 连接与 PTP 会话。
        val connection = try {
            usbManager.openDevice(device)
        } catch (t: Throwable) {
            AppFileLogger.e(TAG, "openDevice threw during $operation", t)
            null
        }
            ?: return@withLock Result.failure(IllegalStateException("openDevice returned null during $operation"))

        val transport = PtpTransport(device, connection, "NikonPtpTransport", false)

        // Set once the interface is claimed, before OpenSession. CloseSession is therefore still
        // sent when OpenSession fails after a successful claim.
        var sessionOpened = false
        val result = runCatching {
            if (!transport.open()) throw IllegalStateException("claimInterface failed during $operation")
            sessionOpened = true
            if (!openSessionWithRetry(transport)) throw IllegalStateException("OpenSession failed during $operation")
            block(transport)
        }

        // Cleanup failures are only logged. The returned result reflects transport.open,
        // OpenSession and block alone.
        if (sessionOpened) {
            runCatching { transport.transact(OP_CLOSE_SESSION) }
                .onFailure { AppFileLogger.w(TAG, "CloseSession threw after $operation", it) }
            runCatching { transport.close() }
                .onFailure { AppFileLogger.w(TAG, "transport.close threw after $operation", it) }
        }
        // Runs on every path once openDevice has returned a connection, including when
        // claimInterface failed.
        runCatching { connection.close() }
            .onFailure { AppFileLogger.w(TAG, "connection.close threw after $operation", it) }

        result
    }

    // 先整体列出每个存储的对象句柄，结果为空或失败时按目录递归重建。
    private fun snapshotObjectHandlesOrThrow(transport: PtpTransport): LinkedHashSet<Int> {
        // With no storage ids the snapshot is an empty set. If both listings fail for any one
        // storage, the whole snapshot throws and handles from other storages are discarded.
        val storageIds = fetchStorageIds(transport)
        val handles = LinkedHashSet<Int>()
        for (storageId in storageIds) {
            // Parent 0 (all objects on the storage) is tried first with format 0, meaning no format
            // filter. An empty list or an error falls through to the per-folder walk.
            val flatResult = runCatching { fetchObjectHandles(transport, storageId, 0).toSet() }
            val flatHandles = flatResult.getOrNull()
            if (flatHandles != null && flatHandles.isNotEmpty()) {
                handles.addAll(flatHandles)
                continue
            }

            val recursiveHandles = LinkedHashSet<Int>()
            val recursiveResult = runCatching {
                // The per-folder walk starts at the storage root (parent -1, 0xFFFFFFFF).
                collectObjectHandlesRecursiveOrThrow(transport, storageId, -1, recursiveHandles, LinkedHashSet())
            }
            // An empty flat list with no error also reaches this point, and then only a recursive
            // failure throws.
            if (recursiveResult.isFailure) {
                val flatError = flatResult.exceptionOrNull()
                // The recursive failure becomes the cause. Any flat-listing exception is attached
                // as suppressed, so both appear in the log.
                val error = IllegalStateException(
                    "Nikon 无法重建存储 0x${storageId.toUInt().toString(16)} 的对象基线",
                    recursiveResult.exceptionOrNull() ?: flatError,
                )
                if (flatError != null && flatError !== error.cause) {
                    error.addSuppressed(flatError)
                }
                throw error
            }
            handles.addAll(recursiveHandles)
            AppFileLogger.i(
                TAG,
                "Nikon baseline used recursive fallback for storage=0x${storageId.toUInt().toString(16)} handles=${recursiveHandles.size}",
            )
        }
        return handles
    }

    /**
     * A depth-first walk that adds every handle it meets, folders included, and descends only into
     * association objects. visited keeps a handle listed under several parents from being walked
     * twice. Unlike waitForObjectInfo, any failed info request throws at once, with no retry.
     */
    private fun collectObjectHandlesRecursiveOrThrow(
        transport: PtpTransport,
        storageId: Int,
        parent: Int,
        handles: LinkedHashSet<Int>,
        visited: LinkedHashSet<Int>,
    ) {
        for (handle in fetchObjectHandles(transport, storageId, parent)) {
            if (!visited.add(handle)) continue
            handles.add(handle)
            val result = transport.transactReceive(OP_GET_OBJECT_INFO, handle)
            if (!result.isOk) {
                throw IllegalStateException(
                    "Nikon GetObjectInfo 失败 handle=0x${handle.toUInt().toString(16)} code=0x${result.response.code.toString(16)}",
                )
            }
            val data = result.data ?: throw IllegalStateException("Nikon GetObjectInfo 未返回数据")
            val info = PtpObjectInfoParser.parseObjectInfo(data)
                ?: throw IllegalStateException("Nikon GetObjectInfo 数据无效 handle=0x${handle.toUInt().toString(16)}")
            if (info.objectFormat == FORMAT_ASSOCIATION) {
                collectObjectHandlesRecursiveOrThrow(transport, storageId, handle, handles, visited)
            }
        }
    }

    private fun fetchObjectHandles(transport: PtpTransport, storageId: Int, parent: Int): IntArray {
        // Parameters are storage id, object format 0 for no filter, and parent handle.
        val result = transport.transactReceive(OP_GET_OBJECT_HANDLES, storageId, 0, parent)
        if (!result.isOk) {
            val code = result.response.code
            AppFileLogger.w(
                TAG,
                "Nikon GetObjectHandles not OK storage=0x${storageId.toUInt().toString(16)} parent=0x${parent.toUInt().toString(16)} code=0x${code.toString(16)}",
                null,
            )
            throw IllegalStateException("Nikon GetObjectHandles 失败: 0x${code.toString(16)}")
        }
        val data = result.data ?: throw IllegalStateException("Nikon GetObjectHandles 未返回数据")
        // PTP 数组：4 字节小端长度，后跟各 32 位元素
        if (data.size < 4) return IntArray(0)
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val count = buffer.int
        // A count larger than the payload gives an empty array, not a shortened one. For example,
        // 12 bytes with count 5 fit only (12-4)/4 = 2 elements, so nothing is returned, while
        // count 2 returns both.
        if (count <= 0 || count > (data.size - 4) / 4) return IntArray(0)
        return IntArray(count) { buffer.int }
    }

    private fun fetchStorageIds(transport: PtpTransport): IntArray {
        // Parsed the same way as the handle array.
        val result = transport.transactReceive(OP_GET_STORAGE_IDS)
        if (!result.isOk) {
            val code = result.response.code
            AppFileLogger.w(TAG, "Nikon GetStorageIDs not OK: 0x${code.toString(16)}", null)
            throw IllegalStateException("Nikon GetStorageIDs 失败: 0x${code.toString(16)}")
        }
        val data = result.data ?: throw IllegalStateException("Nikon GetStorageIDs 未返回数据")
        // PTP 数组：4 字节小端长度，后跟各 32 位元素
        if (data.size < 4) return IntArray(0)
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val count = buffer.int
        if (count <= 0 || count > (data.size - 4) / 4) return IntArray(0)
        return IntArray(count) { buffer.int }
    }

    private fun openSessionWithRetry(transport: PtpTransport): Boolean {
        // Uses session id 1 and treats SessionAlreadyOpen as success.
        val first = transport.transact(OP_OPEN_SESSION, 1)
        if (first.isOk || first.code == RESP_SESSION_ALREADY_OPEN) return true
        AppFileLogger.w(
            TAG,
            "OpenSession failed: code=0x${first.code.toString(16)} err=${first.error}",
            null,
        )
        // A transport-level error gives up at once. Only a camera response code leads to the
        // retry.
        if (first.error != null) return false

        transport.transact(OP_CLOSE_SESSION)
        transport.clearEndpointHalts()
        // Blocks the single IO thread for a full second.
        Thread.sleep(1000)
        val retry = transport.transact(OP_OPEN_SESSION, 1)
        if (retry.isOk || retry.code == RESP_SESSION_ALREADY_OPEN) return true
        AppFileLogger.w(
            TAG,
            "OpenSession retry failed: code=0x${retry.code.toString(16)} err=${retry.error}",
            null,
        )
        return false
    }

    private fun waitForObjectInfo(transport: PtpTransport, handle: Int): PtpObjectInfoParser.ObjectInfo? {
        // Up to eight GetObjectInfo attempts with seven 250 ms pauses, so at most 1750 ms of sleep
        // besides transfer time. A non-OK response, missing data or data that will not parse all
        // count as not ready, and endpoint halts are cleared after each such attempt.
        repeat(8) { attempt ->
            val infoData = transport.transactReceive(OP_GET_OBJECT_INFO, handle)
            val info = if (infoData.isOk) infoData.data?.let { PtpObjectInfoParser.parseObjectInfo(it) } else null
            if (info != null) {
                return info
            }
            transport.clearEndpointHalts()
            if (attempt < 7) {
                Thread.sleep(250)
            }
        }
        return null
    }

    private companion object {
        const val TAG = "NikonCameraAdapter"

        /**
         * Operation, response and format codes as defined by the PTP standard.
         */
        const val OP_OPEN_SESSION = 0x1002
        const val OP_CLOSE_SESSION = 0x1003
        const val OP_GET_STORAGE_IDS = 0x1004
        const val OP_GET_OBJECT_HANDLES = 0x1007
        const val OP_GET_OBJECT_INFO = 0x1008
        const val OP_GET_OBJECT = 0x1009
        const val OP_GET_THUMB = 0x100A

        const val RESP_SESSION_ALREADY_OPEN = 0x201E

        const val FORMAT_ASSOCIATION = 0x3001
        const val FORMAT_EXIF_JPEG = 0x3801
    }
}
