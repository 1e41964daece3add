/*
 * Talks to a Canon EOS camera over PTP on USB. connect opens a session and then launches the
 * runEventPolling job, while pollEventsOnce drains the EOS event queue once and emits FileAdded
 * for supported files whose handles have not been seen yet. All camera I/O is dispatched to one
 * daemon thread, and each PTP transaction also takes ioLock, because the polling job and caller
 * requests interleave on that thread at suspension points. seenHandles and
 * initialCatalogBaselineSeeded hold the live-capture baseline: rebaselineLiveCapture replaces it
 * with a full handle snapshot, polling adds to it, and disconnect clears it. While
 * liveCapturePaused is set, polling defers new-file events until a successful resume rebaselines.
 */
package cn.dalnovik.flyotg.vendor.canon

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraEvent
import cn.dalnovik.flyotg.vendor.VendorHistoricalFileCandidate
import cn.dalnovik.flyotg.vendor.VendorLiveCaptureBaseline
import cn.dalnovik.flyotg.vendor.canon.CanonEosEventParser.ParsedEvent
import cn.dalnovik.flyotg.vendor.newlyHistoricalHandles
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport
import com.dalnovik.follow.otgcamera.OtgCameraBrand
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Canon EOS 适配器。
 *
 * 标准 PTP 操作（GetStorageIDs / GetObjectHandles / GetObjectInfo）
 * + Canon EOS 扩展事件轮询（GetEvent 0x9116）。
 */
class CanonEosAdapter(
    context: Context,
    private val device: UsbDevice,
) : VendorCameraAdapter {

    override val brand = OtgCameraBrand.CANON
    /**
     * Falls back to a name built from the USB vendor and product IDs when the device reports no
     * product name.
     */
    override val displayName: String =
        device.productName ?: "Canon EOS (${device.vendorId}:${device.productId})"

    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * A single worker thread means every block run on ioDispatcher executes one at a time. The
     * daemon flag keeps this thread from holding the JVM open.
     */
    private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "FlyOtg-CanonEosIO").apply { isDaemon = true }
    }
    private val ioDispatcher = ioExecutor.asCoroutineDispatcher()
    /**
     * The polling job is launched in this scope. Cancelling the scope in disconnect stops the job
     * even if eventJob was replaced.
     */
    private val ioScope = CoroutineScope(ioDispatcher + Job())
    /**
     * Held around each PTP transaction so that a GetEvent poll and an object query never overlap
     * on the transport.
     */
    internal val ioLock = Mutex()

    private var connection: UsbDeviceConnection? = null
    /**
     * A non-null value marks an open session. openSession returns early when it is set, and the
     * query helpers fail or return null when it is absent.
     */
    internal var transport: PtpTransport? = null
    private var eventJob: Job? = null
    /**
     * Records whether the KeepDeviceOn request succeeded during openSession. disconnect resets it
     * to false.
     */
    internal val keepDeviceOnActive = AtomicBoolean(false)
    /**
     * Set by pauseLiveCapture and cleared only by a successful resumeLiveCapture. pollEventsOnce
     * and resolveLiveObjectInfo check it so that files captured during a pause come back through
     * the next baseline instead of as live events.
     */
    internal val liveCapturePaused = AtomicBoolean(false)
    /**
     * With DROP_OLDEST and 64 extra slots, tryEmit never fails. Once the buffer is full, the
     * oldest undelivered event is lost. With replay at 0, a collector only sees events emitted
     * after it subscribes.
     */
    internal val _events = MutableSharedFlow<VendorCameraEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override suspend fun connect(): Result<Unit> = withContext(ioDispatcher) { connectOnIo() }

    /**
     * The order matters here. Polling is cancelled first so it stops issuing GetEvent, then the
     * session is closed on the I/O thread, then the baseline is cleared and Disconnected is
     * emitted. The executor is shut down last, after the close that needs it has finished.
     */
    override suspend fun disconnect() {
        eventJob?.cancel()
        eventJob = null
        keepDeviceOnActive.set(false)
        withContext(ioDispatcher) { disconnectOnIo() }
        seenHandles.clear()
        initialCatalogBaselineSeeded = false
        _events.tryEmit(VendorCameraEvent.Disconnected)
        ioScope.cancel()
        ioExecutor.shutdown()
    }

    // Handles observed while monitoring.
    internal val seenHandles = Collections.synchronizedSet(linkedSetOf<Int>())
    /**
     * False until the first successful rebaselineLiveCapture. It is passed to
     * newlyHistoricalHandles and reset by disconnect.
     */
    @Volatile
    internal var initialCatalogBaselineSeeded = false

    override fun events(): SharedFlow<VendorCameraEvent> = _events.asSharedFlow()

    override suspend fun listRecentFiles() = withContext(ioDispatcher) { listRecentFilesOnIo() }

    override suspend fun fetchFile(
        file: CameraFile,
        destination: File,
        onProgress: (fetched: Long, total: Long) -> Unit,
    ) = withContext(ioDispatcher) { fetchFileOnIo(file, destination, onProgress) }

    override suspend fun fetchThumbnail(file: CameraFile) =
        withContext(ioDispatcher) { fetchThumbnailOnIo(file) }

    /**
     * Builds a fresh baseline. It snapshots the handles of every storage, asks
     * newlyHistoricalHandles which of them count as historical given the seeded flag and the
     * previously known set, and resolves each of those through GetObjectInfo into a candidate.
     * Folders and unsupported extensions are dropped. Any failure, including one inside a single
     * ObjectInfo lookup, returns a failure and leaves seenHandles untouched.
     */
    override suspend fun rebaselineLiveCapture(): Result<VendorLiveCaptureBaseline> = try {
        val snapshot = linkedSetOf<Int>()
        for (sid in fetchStorageIdsStdOrThrow()) {
            snapshot.addAll(snapshotStorageHandlesStdOrThrow(sid))
        }
        // A synchronizedSet must be locked by hand while it is iterated, so the copy is made
        // inside synchronized(seenHandles).
        val knownHandles = synchronized(seenHandles) { seenHandles.toSet() }
        val historical = newlyHistoricalHandles(
            initialCatalogBaselineSeeded,
            knownHandles,
            snapshot,
        ).mapNotNull { handle ->
            val info = fetchObjectInfoStdOrThrow(handle)
            cameraFileFromStdInfo(handle, info)?.let(::VendorHistoricalFileCandidate)
        }
        // Replacing seenHandles with the snapshot means that later ObjectAdded events for these
        // handles fail seenHandles.add and are not emitted again.
        seenHandles.clear()
        seenHandles.addAll(snapshot)
        initialCatalogBaselineSeeded = true
        AppFileLogger.i("CanonEosAdapter", "Canon live baseline refreshed: ${snapshot.size} handle(s), historical=${historical.size}")
        Result.success(VendorLiveCaptureBaseline(historical))
    } catch (c: CancellationException) {
        // Rethrown so that coroutine cancellation is not turned into a Result.failure.
        throw c
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun pauseLiveCapture(): Result<Unit> {
        // The flag is raised before any I/O so that events polled while the pause is in progress
        // are already deferred. Both failure paths lower it again.
        liveCapturePaused.set(true)
        return try {
            withContext(ioDispatcher) { pauseLiveCaptureOnIo() }
            Result.success(Unit)
        } catch (c: CancellationException) {
            liveCapturePaused.set(false)
            throw c
        } catch (t: Throwable) {
            liveCapturePaused.set(false)
            Result.failure(t)
        }
    }

    override suspend fun resumeLiveCapture(): Result<VendorLiveCaptureBaseline> {
        // When capture is not paused, the call succeeds with an empty baseline and sends no
        // request to the camera.
        if (!liveCapturePaused.get()) return Result.success(VendorLiveCaptureBaseline())
        val baseline = rebaselineLiveCapture()
        // The flag is only cleared on success. After a failed rebaseline the adapter stays paused
        // and resume can be retried.
        baseline.onSuccess {
            liveCapturePaused.set(false)
        }
        return baseline
    }

    private suspend fun listRecentFilesOnIo(): List<CameraFile> = listRecentFilesBody()

    private suspend fun fetchFileOnIo(file: CameraFile, destination: File, onProgress: (Long, Long) -> Unit): Boolean =
        CanonEosAdapterFetchFileTask(this, file, destination, onProgress).run()

    private suspend fun fetchThumbnailOnIo(file: CameraFile): ByteArray? = CanonEosAdapterFetchThumbnailTask(this, file).run()

    private suspend fun pauseLiveCaptureOnIo() = pauseLiveCaptureLocked()

    // ==================================================================
    // 连接
    // ==================================================================
    private suspend fun connectOnIo(): Result<Unit> = ioLock.withLock {
        openSession()
    }.also {
        // 主连接成功后再开启事件轮询
        if (it.isSuccess) {
            eventJob?.cancel()
            eventJob = ioScope.launch { runEventPolling() }
        }
    }

    private suspend fun openSession(): Result<Unit> {
        // A second connect on an open session is a no-op success.
        if (transport != null) return Result.success(Unit)
        val dev = device

        val conn = try {
            usbManager.openDevice(dev)
        } catch (t: Throwable) {
            // A thrown exception and a null return from openDevice both become the same failure
            // result.
            AppFileLogger.e("CanonEosAdapter", "openDevice threw", t); null
        } ?: return Result.failure(IllegalStateException("openDevice returned null"))

        val tp = PtpTransport(dev, conn, "CanonPtpTransport", false)
        // If the transport cannot be opened, the connection is closed here, because nothing else
        // holds a reference to it yet.
        if (!tp.open()) {
            conn.close()
            return Result.failure(IllegalStateException("claimInterface failed"))
        }

        // PTP OpenSession (0x1002)，会话 ID 1
        var openResp = tp.transact(0x1002, 1)
        // One retry is made after 500 ms. If the retry also fails, both the transport and the
        // connection are released before returning the failure.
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
        AppFileLogger.i("CanonEosAdapter", "SetRemoteMode: 0x${remote.code.toString(16)}")
        val event = tp.transact(0x9115, 1)
        AppFileLogger.i("CanonEosAdapter", "SetEventMode: 0x${event.code.toString(16)}")
        val keep = tp.transact(0x911D)
        AppFileLogger.i("CanonEosAdapter", "KeepDeviceOn: 0x${keep.code.toString(16)}")
        val keepOk = keep.isOk

        // connection and transport are published only after the session is open, so the other
        // methods never see a half-initialised transport.
        connection = conn; transport = tp
        keepDeviceOnActive.set(keepOk)
        AppFileLogger.i("CanonEosAdapter", "Canon session established: $displayName")
        return Result.success(Unit)
    }

    // ==================================================================
    // 断开
    // ==================================================================
    private suspend fun disconnectOnIo() {
        // Each close step has its own try block. A throwing CloseSession still lets the transport
        // and the USB connection be closed and nulled.
        ioLock.withLock {
            transport?.let { tp ->
                // PTP CloseSession (0x1003)
                try { tp.transact(0x1003) }
                catch (t: Throwable) { AppFileLogger.w("CanonEosAdapter", "CloseSession threw", t) }
                try { tp.close() }
                catch (t: Throwable) { AppFileLogger.w("CanonEosAdapter", "transport.close threw", t) }
                transport = null
            }
            try { connection?.close() }
            catch (t: Throwable) { AppFileLogger.w("CanonEosAdapter", "connection.close threw", t) }
            connection = null
        }
    }

    /** Polls the Canon EOS event queue once and emits newly added, supported files. */
    internal suspend fun pollEventsOnce() {
        // Only the GetEvent transaction holds ioLock. Parsing and emitting happen after the lock
        // is released. An absent transport returns immediately, and a non-OK response is logged
        // and treated like an empty blob.
        val blob = ioLock.withLock {
            val t = transport ?: return
            // Canon EOS GetEvent
            val resp = t.transactReceive(0x9116)
            if (!resp.isOk) {
                AppFileLogger.w(
                    "CanonEosAdapter",
                    "GetEvent not OK: code=0x${resp.response.code.toString(16)} err=${resp.response.error}",
                    null,
                )
                null
            } else {
                resp.data
            }
        }
        if (blob == null || blob.isEmpty()) return

        // Each record: uint32 size (including the 8-byte header), uint32 type, payload.
        val events = ArrayList<ParsedEvent>()
        val buf = ByteBuffer.wrap(blob).order(ByteOrder.LITTLE_ENDIAN)
        // Parsing stops at the first zero size, an undersized record, a zero-type empty record, or
        // a record longer than the remaining bytes. Records before that point are still processed.
        while (buf.remaining() >= 8) {
            val offset = buf.position()
            // The size is read as unsigned 32-bit. For example, 0x00000010 gives a record of 16
            // bytes, which is an 8-byte header and an 8-byte payload.
            val size = buf.int.toLong() and 0xFFFFFFFFL
            if (size == 0L) break
            if (size < 8L) {
                AppFileLogger.w("CanonEosEventParser", "EOS event record size too small: $size at offset $offset", null)
                break
            }
            // Only the low 16 bits of the type word are kept when matching the event codes below.
            val type = buf.int and 0xFFFF
            val payloadSize = size.toInt() - 8
            if (type == 0 && payloadSize == 0) break
            if (buf.remaining() < payloadSize) {
                AppFileLogger.w(
                    "CanonEosEventParser",
                    "EOS event record truncated: declared=$payloadSize remaining=${buf.remaining()} type=0x${type.toString(16)}",
                    null,
                )
                break
            }
            val end = buf.position() + payloadSize
            when (type) {
                0xC181 -> CanonEosEventParser.parseObjectAdded(buf, payloadSize, 32, 33)?.let { events.add(it) }
                0xC185, 0xC189 -> Unit
                // For these two records, a payload shorter than 4 bytes yields 0 instead of
                // reading past the record.
                0xC18A -> events.add(ParsedEvent.CameraStatus(if (payloadSize >= 4) buf.int else 0))
                0xC18B -> events.add(ParsedEvent.RequestObjectTransfer(if (payloadSize >= 4) buf.int else 0))
                0xC1A7 -> CanonEosEventParser.parseObjectAdded(buf, payloadSize, 40, 41)?.let { events.add(it) }
                else -> AppFileLogger.i(
                    "CanonEosEventParser",
                    "Skipping EOS event code=0x${type.toString(16)} payloadSize=$payloadSize",
                )
            }
            // The buffer is moved to the recorded end regardless of how many bytes the branch
            // consumed. This keeps the next header aligned even for skipped or partly parsed
            // records.
            buf.position(end)
        }

        val addedCount = events.count { it is ParsedEvent.ObjectAdded }
        if (addedCount > 0) {
            AppFileLogger.i(
                "CanonEosAdapter",
                "GetEvent blob bytes=${blob.size} parsedEvents=${events.size} added=$addedCount",
            )
        }

        for (event in events) {
            when (event) {
                is ParsedEvent.ObjectAdded -> {
                    // The file is built from event data alone at first. That version is used for
                    // the extension check, and it is also the fallback if ObjectInfo cannot be
                    // read.
                    val file = event.toCameraFile(null)
                    val name = file.name
                    AppFileLogger.i(
                        "CanonEosAdapter",
                        "ObjectAddedEx: name=$name size=${file.size} handle=${file.handle} ofc=0x${event.formatCode.toString(16)}",
                    )
                    val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                    if (ext !in SUPPORTED_EXTENSIONS) {
                        AppFileLogger.i("CanonEosAdapter", "Skipping unsupported ext: $name")
                    } else if (liveCapturePaused.get()) {
                        AppFileLogger.i("CanonEosAdapter", "Canon live event deferred to paused baseline: $name")
                    } else {
                        val resolved = resolveLiveObjectInfo(event, file)
                        // Pause is checked again because resolveLiveObjectInfo can spend about a
                        // second retrying, and a pause may have begun meanwhile.
                        if (liveCapturePaused.get()) {
                            AppFileLogger.i("CanonEosAdapter", "Canon live event deferred after ObjectInfo: ${resolved.name}")
                        } else if (seenHandles.add(event.objectHandle)) {
                            _events.tryEmit(VendorCameraEvent.FileAdded(resolved))
                        }
                    }
                }
                is ParsedEvent.RequestObjectTransfer ->
                    AppFileLogger.i("CanonEosAdapter", "RequestObjectTransfer: handle=${event.objectHandle}")
                is ParsedEvent.CameraStatus -> Unit
            }
        }
    }

    /** Reads ObjectInfo without throwing; optionally logs a hex preview of the raw dataset. */
    internal suspend fun fetchObjectInfoStd(handle: Int, logHex: Boolean): StdObjectInfo? {
        val t = transport ?: return null
        // GetObjectInfo
        val resp = ioLock.withLock { t.transactReceive(0x1008, handle) }
        if (!resp.isOk) return null
        val data = resp.data ?: return null
        if (logHex) {
            // The preview covers at most the first 160 bytes as space-separated hex pairs. Longer
            // datasets are marked with a trailing "...".
            val previewLen = minOf(data.size, 160)
            val hex = StringBuilder(previewLen * 3)
            for (index in 0 until previewLen) {
                hex.append(String.format("%02x", data[index].toInt() and 0xFF))
                if (index != previewLen - 1) hex.append(' ')
            }
            if (data.size > 160) hex.append(" ...")
            AppFileLogger.i("CanonEosAdapter", "GetObjectInfo(0x${handle.toUInt().toString(16)}) ${data.size}B hex=$hex")
        }
        return parseStdObjectInfo(data)
    }

    /**
     * Throws when there is no session or the response is not OK or has no data. A malformed ID
     * array still parses to an empty array instead of throwing.
     */
    internal suspend fun fetchStorageIdsStdOrThrow(): IntArray {
        val t = checkNotNull(transport) { "Canon 相机会话未连接" }
        // GetStorageIDs
        val resp = ioLock.withLock { t.transactReceive(0x1004) }
        if (!resp.isOk) error("Canon GetStorageIDs 失败: 0x${resp.response.code.toString(16)}")
        val bytes = checkNotNull(resp.data) { "Canon GetStorageIDs 未返回数据" }
        return parseUint32Array(bytes)
    }

    private suspend fun fetchObjectInfoStdOrThrow(handle: Int): StdObjectInfo {
        val t = checkNotNull(transport) { "Canon 相机会话未连接" }
        // GetObjectInfo
        val resp = ioLock.withLock { t.transactReceive(0x1008, handle) }
        if (!resp.isOk) {
            error("Canon GetObjectInfo 失败 handle=0x${handle.toUInt().toString(16)}: 0x${resp.response.code.toString(16)}")
        }
        val bytes = checkNotNull(resp.data) { "Canon GetObjectInfo 未返回数据" }
        return parseStdObjectInfo(bytes)
            ?: error("Canon GetObjectInfo 数据无效 handle=0x${handle.toUInt().toString(16)}")
    }

    /**
     * Enumerate handles of a storage: first try the bulk
     * `GetObjectHandles(parent=0)` query (all objects), and fall back to a depth-first
     * crawl of the object tree from its root (0xFFFFFFFF) when it fails or returns nothing.
     */
    internal suspend fun snapshotStorageHandlesStdOrThrow(storageId: Int): Set<Int> {
        // A non-empty bulk result is returned as is. An empty success and a failure both fall
        // through to the crawl.
        val direct = runCatching { fetchObjectHandlesStdOrThrow(storageId, 0).toSet() }
        if (direct.getOrNull()?.isNotEmpty() == true) return direct.getOrThrow()

        val recursive = linkedSetOf<Int>()
        val recursiveResult = runCatching {
            collectStorageHandlesRecursiveStdOrThrow(
                storageId = storageId,
                parentHandle = 0xFFFFFFFF.toInt(),
                out = recursive,
                seen = linkedSetOf(),
            )
        }
        // A successful crawl is returned even when it found no handles. The result is then an
        // empty set rather than an error.
        if (recursiveResult.isSuccess) {
            AppFileLogger.i("CanonEosAdapter", "Canon handle enumeration used recursive fallback for storage=0x${storageId.toUInt().toString(16)} handles=${recursive.size}")
            return recursive
        }

        // The crawl's error becomes the cause, or the bulk query's error when the crawl has none.
        // The bulk error is also attached as suppressed when it is a different throwable.
        val failure = IllegalStateException(
            "Canon 无法枚举存储 0x${storageId.toUInt().toString(16)} 的对象",
            recursiveResult.exceptionOrNull() ?: direct.exceptionOrNull(),
        )
        direct.exceptionOrNull()?.takeIf { it !== failure.cause }?.let { failure.addSuppressed(it) }
        throw failure
    }

    private suspend fun fetchObjectHandlesStdOrThrow(storageId: Int, parentHandle: Int): IntArray {
        val t = checkNotNull(transport) { "Canon 相机会话未连接" }
        // GetObjectHandles(storageId, any format, parent)
        val resp = ioLock.withLock { t.transactReceive(0x1007, storageId, 0, parentHandle) }
        if (!resp.isOk) {
            error("Canon GetObjectHandles 失败 parent=0x${parentHandle.toUInt().toString(16)}: 0x${resp.response.code.toString(16)}")
        }
        val bytes = checkNotNull(resp.data) { "Canon GetObjectHandles 未返回数据" }
        return parseUint32Array(bytes)
    }

    private suspend fun collectStorageHandlesRecursiveStdOrThrow(
        storageId: Int,
        parentHandle: Int,
        out: MutableSet<Int>,
        seen: MutableSet<Int>,
    ) {
        for (handle in fetchObjectHandlesStdOrThrow(storageId, parentHandle)) {
            // seen ensures each handle is listed and visited only once, even if it is returned
            // under more than one parent. Each new handle costs one extra GetObjectInfo to find
            // out whether it is a folder.
            if (!seen.add(handle)) continue
            out += handle
            val info = fetchObjectInfoStdOrThrow(handle)
            // 0x3001: association (folder)
            if (info.ofc == 0x3001) {
                // The walk is depth-first. Any failing request anywhere in the tree aborts the
                // whole crawl.
                collectStorageHandlesRecursiveStdOrThrow(storageId, handle, out, seen)
            }
        }
    }

    /**
     * Makes up to 8 ObjectInfo attempts with 150 ms between them, so at most 7 × 150 = 1050 ms is
     * spent waiting. When no attempt succeeds, or a pause begins, the metadata from the event is
     * returned instead.
     */
    private suspend fun resolveLiveObjectInfo(
        added: ParsedEvent.ObjectAdded,
        fallback: CameraFile,
    ): CameraFile {
        var lastFailure: Throwable? = null
        repeat(8) { attempt ->
            if (liveCapturePaused.get()) return fallback
            runCatching {
                val info = fetchObjectInfoStdOrThrow(added.objectHandle)
                added.toCameraFile(cameraFileFromStdInfo(added.objectHandle, info))
            }.onSuccess { resolved ->
                return resolved
            }.onFailure { failure ->
                if (failure is CancellationException) throw failure
                lastFailure = failure
            }
            if (attempt < 7) delay(150)
        }
        AppFileLogger.w(
            "CanonEosAdapter",
            "Canon live ObjectInfo unavailable for handle=0x${added.objectHandle.toUInt().toString(16)}; using EOS event metadata",
            lastFailure,
        )
        return fallback
    }

    internal data class StdObjectInfo(
        val storageId: Int,
        val ofc: Int,
        val size: Long,
        val modified: Long,
        val parentHandle: Int,
        val filename: String,
    )

    companion object {
        internal val SUPPORTED_EXTENSIONS = setOf("jpg", "jpeg", "png", "cr2", "cr3", "mp4", "mov")

        /**
         * Returns null for folders and for names whose extension is missing or not in
         * SUPPORTED_EXTENSIONS. The extension check ignores case, so "IMG.CR3" is accepted. Only
         * mp4 and mov are flagged as video.
         */
        private fun cameraFileFromStdInfo(handle: Int, info: StdObjectInfo): CameraFile? {
            // 0x3001: association (folder)
            if (info.ofc == 0x3001) return null
            val ext = info.filename.substringAfterLast('.', "").lowercase(Locale.ROOT)
            if (ext !in SUPPORTED_EXTENSIONS) return null
            return CameraFile(
                handle = handle,
                name = info.filename,
                path = info.filename,
                size = info.size,
                format = info.ofc,
                dateModified = info.modified,
                isVideo = ext == "mp4" || ext == "mov",
            )
        }

        private fun parseUint32Array(bytes: ByteArray): IntArray {
            if (bytes.size < 4) return IntArray(0)
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val count = buf.int
            // Accepts a count only when it is positive and fits in the bytes that follow the count
            // word. For example, 12 bytes allow up to (12 - 4) / 4 = 2 entries. A declared count
            // of 3 yields an empty array.
            if (count <= 0 || count > (bytes.size - 4) / 4) return IntArray(0)
            return IntArray(count) { buf.int }
        }

        private fun parseStdObjectInfo(bytes: ByteArray): StdObjectInfo? {
            // 52 is the total length of the fixed-width fields read below, before the first
            // string. Anything shorter cannot hold them.
            if (bytes.size < 52) return null
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val storageId = buf.int
            val objectFormatCode = buf.short.toInt() and 0xFFFF
            // The unnamed reads only advance the buffer past fields this adapter does not use, so
            // their order must match the dataset layout.
            buf.short
            val compressedSize = buf.int.toLong() and 0xFFFFFFFFL
            buf.short
            buf.int
            buf.int
            buf.int
            buf.int
            buf.int
            buf.int
            val parentHandle = buf.int
            buf.short
            buf.int
            buf.int
            // A missing filename rejects the whole dataset. The following string is skipped, and
            // the one after that supplies the date.
            val filename = readPtpString(buf) ?: return null
            readPtpString(buf)
            val dateCreated = readPtpString(buf)
            // PTP date string, e.g. "20240101T120000[.s][Z]"; unparsable dates become 0.
            val modified = if (dateCreated.isNullOrEmpty()) {
                0L
            } else {
                try {
                    val trimmed = dateCreated.substringBefore('.').removeSuffix("Z")
                    // No time zone is set, so SimpleDateFormat interprets the time in the JVM's
                    // default zone. The result is converted from milliseconds to epoch seconds.
                    val date = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(trimmed)
                    (date?.time ?: 0L) / 1000L
                } catch (e: Throwable) {
                    0L
                }
            }
            return StdObjectInfo(
                storageId = storageId,
                ofc = objectFormatCode,
                size = compressedSize,
                modified = modified,
                parentHandle = parentHandle,
                filename = filename,
            )
        }

        private fun readPtpString(buf: ByteBuffer): String? {
            if (buf.remaining() < 1) return null
            // The length byte counts UTF-16 code units including the terminating null. For a
            // length of 4, 8 bytes are consumed and the first 6 are decoded into 3 characters. A
            // length of 0 is the empty string.
            val len = buf.get().toInt() and 0xFF
            if (len == 0) return ""
            val needed = len * 2
            if (buf.remaining() < needed) return null
            val chars = ByteArray(needed)
            buf.get(chars)
            return String(chars, 0, (len - 1).coerceAtLeast(0) * 2, Charsets.UTF_16LE)
        }
    }
}
