/*
 * Runs one PTP session with a Sony Alpha camera over USB and turns its captures into a shared flow
 * of file events. It also serves listing, whole-file, streamed and thumbnail fetches. Connecting
 * opens the session, negotiates the Sony remote mode and records every storage handle already on
 * the card, then starts an event loop. Events, ObjectInMemory polls and delayed handle scans all
 * end in emitObjectByHandle, which announces each new file once. Pausing stops all of these paths.
 * Resuming rebaselines first, and any handle that appeared meanwhile, or the photo still held in
 * camera RAM, is reported as history instead of a live capture. Disconnect tears the session down,
 * clears this state, emits Disconnected and stops the I/O scope and thread.
 */
package cn.dalnovik.flyotg.vendor.sony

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
import cn.dalnovik.flyotg.vendor.newlyHistoricalHandles
import cn.dalnovik.flyotg.vendor.ptp.PtpObjectInfoParser
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport
import cn.dalnovik.flyotg.vendor.sony.SonyAlphaEventParser.ParsedEvent
import cn.dalnovik.flyotg.vendor.VendorCameraEventIdentity
import com.dalnovik.follow.otgcamera.OtgCameraBrand
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors

/**
 * Adapter for Sony Alpha cameras over USB PTP.
 *
 * All bulk USB I/O runs on a single I/O thread and is serialized behind
 * [ioLock]. New captures are detected from camera events, from the
 * ObjectInMemory property (0xD215) and from delayed storage handle scans.
 */
class SonyAlphaAdapter(
    context: Context,
    internal val device: UsbDevice,
) : VendorCameraAdapter {

    /**
     * Timings, legacy product IDs and the log tag shared by every method below.
     */
    private companion object {
        const val TAG = "SonyAlphaAdapter"
        /**
         * Offsets in milliseconds from the moment a scan run starts, not gaps between scans;
         * runPostCaptureStorageScans turns them into waits of 400, 500, 900, 1400, 2300 and 3000
         * ms.
         */
        val POST_CAPTURE_STORAGE_SCAN_AT_MS = longArrayOf(400L, 900L, 1_800L, 3_200L, 5_500L, 8_500L)
        // Product IDs that skip SDIOOpenSession and use legacy PC Remote mode.
        val LEGACY_PC_REMOTE_PRODUCT_IDS = setOf(
            0x094C, 0x094D, 0x0954, 0x096F, 0x0A6A, 0x0A6B, 0x0A71, 0x0A7D,
            0x0A7E, 0x0BAA, 0x0C34,
        )

    }

    override val brand: OtgCameraBrand = OtgCameraBrand.SONY

    /**
     * The fallback label prints vendorId and productId in decimal, not hex.
     */
    override val displayName: String =
        device.productName ?: "Sony Alpha (${device.vendorId}:${device.productId})"

    /**
     * Used by connectOnIo to open the device; a null result from openDevice becomes a connect
     * failure.
     */
    internal val usbManager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * One named thread runs all work dispatched through ioDispatcher, so coroutines launched on
     * ioScope take turns on it and never run in parallel with each other.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "SonyAlphaAdapter-io")
    }
    private val ioDispatcher = ioExecutor.asCoroutineDispatcher()
    /**
     * A plain Job, not a supervisor: an exception escaping any coroutine launched here cancels the
     * whole scope, which also stops the event loop and any pending scans.
     */
    internal val ioScope = CoroutineScope(ioDispatcher + Job())
    /**
     * Kotlin's Mutex is not reentrant, so no method may call another lock-taking helper from
     * inside withLock; each helper takes the lock for one transaction and releases it before the
     * next.
     */
    internal val ioLock = Mutex()
    /**
     * Tracks which files were already emitted and the current RAM object; direct reads and writes
     * of its fields are made inside synchronized(eventIdentity).
     */
    private val eventIdentity = VendorCameraEventIdentity()

    /**
     * With DROP_OLDEST and a 64-slot buffer, tryEmit always succeeds and emit never suspends; once
     * 64 events are queued, the oldest is dropped. With no replay, anything emitted while nobody
     * collects is lost.
     */
    private val _events = MutableSharedFlow<VendorCameraEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Set by the connect path and nulled under ioLock by teardown; every transaction helper treats
     * a null transport as "not connected".
     */
    internal var connection: UsbDeviceConnection? = null
    internal var transport: PtpTransport? = null
    /**
     * The coroutine that reads camera events; postCaptureScanJob holds at most one pending run of
     * delayed storage scans.
     */
    internal var eventJob: Job? = null
    private var postCaptureScanJob: Job? = null

    /**
     * Handles that must not produce a FileAdded: the connect or rebaseline snapshot, plus folders,
     * unsupported files and handles already emitted. Iterating it needs an explicit synchronized
     * block, as done in rebaselineLiveCapture.
     */
    private val knownStorageHandles = Collections.synchronizedSet(mutableSetOf<Int>())

    /**
     * Checked at the entry of each event, scan, poll and fetch path; it is not rechecked inside a
     * transaction that is already running.
     */
    @Volatile
    private var liveCapturePaused = false

    /**
     * True once baselinePausedObjectInMemory has handled the RAM object during the current pause;
     * pauseLiveCapture resets it.
     */
    @Volatile
    private var pausedInMemoryPublished = false

    /**
     * The RAM photo reported as history during a pause; it is cleared once a card handle is found
     * that replaces it.
     */
    @Volatile
    private var pausedInMemoryHistoricalFile: CameraFile? = null

    /**
     * True while the 0xFFFFC001 object is announced and ObjectInMemory has not yet dropped below
     * 0x8000, so repeated ready polls do not emit it again.
     */
    @Volatile
    private var inMemoryObjectPublished = false

    /**
     * Set when an event suggests a capture is in progress; it makes a busy ObjectInMemory value
     * get logged on every poll.
     */
    @Volatile
    private var inMemoryHinted = false

    /**
     * Timestamps used to throttle the idle poll log to one line per 10 s and the already-published
     * log to one line per 2 s.
     */
    @Volatile
    private var lastPollLogMs = 0L
    @Volatile
    private var lastPublishedSuppressLogMs = 0L

    /**
     * Run length of bulk results carrying a transport error; any error-free result resets it to 0.
     */
    @Volatile
    private var consecutiveBulkFailures = 0

    override fun events(): SharedFlow<VendorCameraEvent> = _events.asSharedFlow()

    /**
     * Runs connectSession on the adapter thread and drops its success value, keeping only success
     * or failure.
     */
    override suspend fun connect(): Result<Unit> = withContext(ioDispatcher) {
        connectSession(this@SonyAlphaAdapter).map { }
    }

    /**
     * Order matters: open the USB device, claim the interface, open the session, run the Sony
     * handshake, publish transport and connection, seed the baseline, and only then start reading
     * events. Each failure before the baseline releases what was opened so far.
     */
    private suspend fun connectOnIo(): Result<Unit> {
        val conn = usbManager.openDevice(device)
            ?: return Result.failure(IllegalStateException("Unable to open Sony USB device"))
        val t = PtpTransport(device, conn, "SonyPtpTransport", true)
        if (!t.open()) {
            conn.close()
            return sonyPcRemoteFailure("claimInterface failed")
        }
        // From here on a session may be open, so failures go through closeFailedConnection, which
        // also sends CloseSession.
        if (!openSessionWithRetry(t)) {
            closeFailedConnection(t, conn)
            return sonyPcRemoteFailure("Sony OpenSession failed")
        }
        // The results of these three handshake steps are only logged; connecting continues
        // whatever they return.
        openSonyRemoteSession(t)
        requestExtDeviceInfo(t)
        setSonyPriorityMode(t)
        // Assigned before seeding because the baseline helpers read transport under ioLock.
        transport = t
        connection = conn
        try {
            // Cancellation is rethrown untouched; any other baseline error closes the session, so
            // a connect never succeeds without a complete set of known handles.
            seedStorageHandleBaseline()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            closeConnectionAfterBaselineFailure()
            return sonyPcRemoteFailure("Sony storage baseline failed: ${e.message}")
        }
        // Each event is handled inline, so the next readEvent waits until handling ends, for
        // example through up to 12 ObjectInMemory polls. yield lets the other coroutines on the
        // single I/O thread run between reads.
        eventJob = ioScope.launch {
            while (isActive) {
                val event = t.readEvent()
                if (event != null) handlePtpEvent(event)
                yield()
            }
        }
        return Result.success(Unit)
    }

    override suspend fun disconnect() {
        // Cancellation is requested, not awaited; disconnectOnIo then takes ioLock, so it runs
        // only after any transaction in flight has finished.
        eventJob?.cancel()
        eventJob = null
        withContext(ioDispatcher) { disconnectOnIo() }
        // Reset under the same monitor that other code uses for eventIdentity, so a later session
        // starts with no remembered emissions or RAM object.
        synchronized(eventIdentity) {
            eventIdentity.emittedKeys.clear()
            eventIdentity.transientCandidate = null
        }
        knownStorageHandles.clear()
        liveCapturePaused = false
        pausedInMemoryPublished = false
        pausedInMemoryHistoricalFile = null
        inMemoryObjectPublished = false
        inMemoryHinted = false
        lastPublishedSuppressLogMs = 0L
        // Emitted before the scope is cancelled; since it is sent with tryEmit it is only seen by
        // collectors that are active at that moment.
        _events.tryEmit(VendorCameraEvent.Disconnected)
        ioScope.cancel()
        ioExecutor.shutdown()
    }

    /**
     * The fields are nulled first, under the lock, so any helper that runs later sees no
     * transport. CloseSession, transport close and connection close each run in runCatching, so
     * one failure does not skip the rest.
     */
    private suspend fun disconnectOnIo() {
        ioLock.withLock {
            val t = transport
            val conn = connection
            transport = null
            connection = null
            runCatching { t?.transact(0x1003) }
            runCatching { t?.close() }
            runCatching { conn?.close() }
        }
    }

    /**
     * Calling it while already paused succeeds at once. The flag is raised before waiting, so new
     * events, scans and fetches stop while the current transaction finishes; if the wait fails or
     * is cancelled, the flag is put back.
     */
    override suspend fun pauseLiveCapture(): Result<Unit> {
        if (liveCapturePaused) return Result.success(Unit)
        liveCapturePaused = true
        pausedInMemoryPublished = false
        postCaptureScanJob?.cancel()
        postCaptureScanJob = null
        return try {
            withContext(ioDispatcher) { pauseSessionOnIo() }
            Result.success(Unit)
        } catch (e: CancellationException) {
            liveCapturePaused = false
            throw e
        } catch (e: Throwable) {
            liveCapturePaused = false
            Result.failure(e)
        }
    }

    // Waits for any in-flight bulk transaction to finish.
    private suspend fun pauseSessionOnIo() {
        // Taking and releasing the lock returns only after the current holder has finished its
        // transaction.
        ioLock.withLock { }
    }

    /**
     * When not paused it returns an empty baseline. The flag is cleared only after a successful
     * rebaseline, so a failure leaves capture paused and the call can be retried.
     */
    override suspend fun resumeLiveCapture(): Result<VendorLiveCaptureBaseline> {
        if (!liveCapturePaused) return Result.success(VendorLiveCaptureBaseline())
        val baseline = rebaselineLiveCapture()
        if (baseline.isFailure) return baseline
        liveCapturePaused = false
        return baseline
    }

    /**
     * Re-reads all storage handles as the new live baseline. Handles that
     * appeared since the previous baseline are returned as history.
     */
    override suspend fun rebaselineLiveCapture(): Result<VendorLiveCaptureBaseline> {
        // Order: snapshot the old baseline, handle the RAM object of the pause, list every handle
        // with the throwing helpers, turn new handles into history, promote the paused RAM entry,
        // and only then replace the known set.
        return try {
            // Copied under the set's own monitor, because iterating a synchronized set without it
            // is not protected.
            val known = synchronized(knownStorageHandles) { knownStorageHandles.toSet() }
            if (liveCapturePaused) baselinePausedObjectInMemory()
            val current = LinkedHashSet<Int>()
            // The throwing variants are used here, so a storage that fails to list aborts the
            // rebaseline and does not become a partial baseline.
            for (storageId in fetchStorageIdsOrThrow()) {
                current.addAll(fetchObjectHandlesOrThrow(storageId).asIterable())
            }

            // cameraFileForBaselineHandle throws when ObjectInfo cannot be read, so one unreadable
            // new handle fails the whole rebaseline; folders and files that are not uploadable are
            // dropped from the history.
            val historicalFiles = newlyHistoricalHandles(true, known, current).mapNotNull { handle ->
                cameraFileForBaselineHandle(handle)
                    ?.takeIf { OtgPhotoFormatMatcher.isUploadableImageFile(it.name, it.isVideo) }
                    ?.let(::VendorHistoricalFileCandidate)
            }

            // This must run before the known set is replaced, because the promotion search skips
            // handles that are already known.
            promotePausedHistoryToPersistentHandle(current)
            // Marking these files as emitted makes a later live path report them as duplicates,
            // not as fresh captures.
            historicalFiles.forEach { candidate -> eventIdentity.markEmitted(candidate.file) }
            knownStorageHandles.clear()
            knownStorageHandles.addAll(current)

            AppFileLogger.i(
                TAG,
                "Sony live baseline refreshed: ${current.size} handle(s), historical=${historicalFiles.size}",
            )
            Result.success(VendorLiveCaptureBaseline(historicalFiles))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * While paused it throws CancellationException, so callers see cancellation rather than a
     * failure result.
     */
    override suspend fun listRecentFiles(): List<CameraFile> = withContext(ioDispatcher) {
        if (liveCapturePaused) throw CancellationException("Sony live capture is paused")
        listRecentFilesOnIo()
    }

    /**
     * One full handle scan followed by one GetObjectInfo per handle. Handles whose info cannot be
     * read, folders and non-uploadable files are left out, and the rest is ordered newest first by
     * dateModified.
     */
    private suspend fun listRecentFilesOnIo(): List<CameraFile> {
        return snapshotStorageHandles()
            .mapNotNull { handle -> cameraFileForHandle(handle) }
            .filter { OtgPhotoFormatMatcher.isUploadableImageFile(it.name, it.isVideo) }
            .sortedByDescending { it.dateModified }
    }

    override suspend fun fetchFile(
        file: CameraFile,
        destination: File,
        onProgress: (Long, Long) -> Unit,
    ) = withContext(ioDispatcher) {
        if (liveCapturePaused) throw CancellationException("Sony live capture is paused")
        fetchFileOnIo(file, destination, onProgress)
    }

    private suspend fun fetchFileOnIo(
        file: CameraFile,
        destination: File,
        onProgress: (Long, Long) -> Unit,
    ) {
        // Only the transaction is held under the lock; recording the outcome and writing the file
        // happen after it is released.
        val result = ioLock.withLock {
            val t = transport ?: throw IllegalStateException("Sony camera session is not connected")
            t.transactReceive(0x1009, file.handle)
        }
        trackBulkOutcome(result)
        val data = result.data
        // A bulk error, a non-OK response or missing data all throw with the response code in hex.
        if (!result.isOk || data == null) {
            throw IllegalStateException("Sony GetObject failed: 0x${result.response.code.toString(16)}")
        }
        // The whole object is held in memory and written in one step, so progress is reported
        // once, as total of total, after the write.
        destination.writeBytes(data)
        onProgress(data.size.toLong(), data.size.toLong())
    }

    override suspend fun fetchThumbnail(file: CameraFile): ByteArray? = withContext(ioDispatcher) {
        fetchThumbnailOnIo(file)
    }

    /**
     * Null when no transport is set or the thumbnail request does not return OK.
     */
    private suspend fun fetchThumbnailOnIo(file: CameraFile): ByteArray? {
        val result = ioLock.withLock {
            val t = transport ?: return null
            t.transactReceive(0x100A, file.handle)
        }
        trackBulkOutcome(result)
        return if (result.isOk) result.data else null
    }

    /**
     * Opens session 1 and accepts "already open" as success. A transport-level error gives up at
     * once. Otherwise it closes any stale session, clears endpoint halts, waits one second and
     * retries exactly once.
     */
    internal suspend fun openSessionWithRetry(t: PtpTransport): Boolean {
        val first = t.transact(0x1002, 1)
        // 0x201E: session already open
        if (first.isOk || first.code == 0x201E) return true
        AppFileLogger.w(TAG, "OpenSession failed: code=0x${first.code.toString(16)} err=${first.error}", null)
        if (first.error != null) return false
        t.transact(0x1003)
        t.clearEndpointHalts()
        delay(1_000L)
        val retry = t.transact(0x1002, 1)
        if (!retry.isOk && retry.code != 0x201E) {
            AppFileLogger.w(TAG, "OpenSession retry failed: code=0x${retry.code.toString(16)} err=${retry.error}", null)
            return false
        }
        return true
    }

    /**
     * Legacy product IDs skip 0x9210 and receive a synthesised PTP OK (0x2001) result. Other
     * models send it with parameters 1 and 2, and a non-OK answer only clears halts and falls back
     * to the same legacy result, so this step never fails the connect.
     */
    internal fun openSonyRemoteSession(t: PtpTransport): SonyRemoteSessionNegotiator.Result {
        if (LEGACY_PC_REMOTE_PRODUCT_IDS.contains(device.productId)) {
            AppFileLogger.i(
                TAG,
                "Skipping SDIOOpenSession(0x9210) for legacy Sony PC Remote PID 0x${device.productId.toString(16)}",
            )
            return SonyRemoteSessionNegotiator.Result(
                "legacy-remote+transfer",
                PtpTransport.PtpResult(0x2001, IntArray(0), null),
            )
        }
        val result = t.transact(0x9210, 1, 2)
        val remote = SonyRemoteSessionNegotiator.Result("remote+transfer", result)
        AppFileLogger.i(TAG, "SDIOOpenSession(remote+transfer): code=0x${result.code.toString(16)} err=${result.error}")
        if (!result.isOk) {
            AppFileLogger.w(
                TAG,
                "SDIOOpenSession(remote+transfer) did not return OK; clearing halts and continuing with legacy PC Remote mode",
                null,
            )
            t.clearEndpointHalts()
            return SonyRemoteSessionNegotiator.Result(
                "legacy-remote+transfer",
                PtpTransport.PtpResult(0x2001, IntArray(0), null),
            )
        }
        return remote
    }

    /** Tries SDIOGetExtDeviceInfo (0x9202) with each parameter set until one returns data. */
    internal suspend fun requestExtDeviceInfo(t: PtpTransport): Pair<String, PtpTransport.PtpDataResult>? {
        // Tried in this order; labels are only used in logs and mirror the parameters in hex.
        val attempts = listOf(
            "0x${300.toString(16)},1" to intArrayOf(300, 1),
            "0x${200.toString(16)},1" to intArrayOf(200, 1),
            "0x${200.toString(16)}" to intArrayOf(200),
        )
        var last: Pair<String, PtpTransport.PtpDataResult>? = null
        for ((label, params) in attempts) {
            // A thrown exception counts as no result: it is logged, halts are cleared and the next
            // set is tried after 100 ms.
            val result = runCatching { t.transactReceive(0x9202, *params) }.getOrNull()
            if (result == null) {
                AppFileLogger.w(TAG, "SDIOGetExtDeviceInfo($label) threw/returned null", null)
                t.clearEndpointHalts()
                delay(100L)
                continue
            }
            last = label to result
            val data = result.data
            AppFileLogger.i(
                TAG,
                "SDIOGetExtDeviceInfo try params=[$label] code=0x${result.response.code.toString(16)} " +
                    "bytes=${data?.size ?: -1} err=${result.response.error}",
            )
            // The first OK response with a non-empty payload wins. If none does, the last result
            // that came back is returned even though it failed, or null if every attempt threw.
            if (result.isOk && data != null && data.isNotEmpty()) return last
            t.clearEndpointHalts()
            delay(100L)
        }
        return last
    }

    /** Sends SDIOSetExtDevicePropValue (0x9205) for property 0xD25A with value 1. */
    internal fun setSonyPriorityMode(t: PtpTransport): PtpTransport.PtpResult {
        val data = byteArrayOf(1)
        val transactionId = t.nextTransactionId()
        // The property code goes in the command phase and the value goes in the data phase.
        if (!t.sendCommand(0x9205, transactionId, intArrayOf(0xD25A))) {
            return PtpTransport.PtpResult(0, IntArray(0), "command send failed")
        }
        val bulkOut = t.bulkOut
        if (bulkOut != null) {
            // PTP data container: length, type 2 (data), opcode, transaction id, payload
            val container = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(13)
                .putShort(2.toShort())
                .putShort(0x9205.toShort())
                .putInt(transactionId)
                .put(data)
                .array()
            // bulkTransfer returns the number of bytes sent, or a negative value; anything other
            // than 13 within the 10-second timeout counts as a failed data phase.
            if (t.connection.bulkTransfer(bulkOut, container, container.size, 10_000) == container.size) {
                // The response is read only after the full container has been accepted.
                return t.readResponse(transactionId)
            }
        }
        // Code 0 with a message marks a local failure, not a code returned by the camera.
        return PtpTransport.PtpResult(0, IntArray(0), "data phase send failed")
    }

    /**
     * Every connect failure carries the same fixed user-facing suffix after the technical message.
     */
    internal fun sonyPcRemoteFailure(message: String): Result<Unit> =
        Result.failure(IllegalStateException(message + "; 已释放 SONY 相机连接，请重新插拔后重试"))

    /**
     * Uses the throwing helpers, so a failing storage aborts the connect rather than leaving old
     * files unknown; the set is replaced only after every storage has been listed.
     */
    internal suspend fun seedStorageHandleBaseline() {
        val handles = LinkedHashSet<Int>()
        for (storageId in fetchStorageIdsOrThrow()) {
            handles.addAll(fetchObjectHandlesOrThrow(storageId).asIterable())
            yield()
        }
        knownStorageHandles.clear()
        knownStorageHandles.addAll(handles)
        AppFileLogger.i(TAG, "Sony storage baseline seeded: ${handles.size} handle(s)")
    }

    /**
     * Called outside ioLock, so it takes the lock itself; with both objects present it also sends
     * CloseSession, otherwise it closes whatever exists. The known set is cleared as well.
     */
    internal suspend fun closeConnectionAfterBaselineFailure() {
        ioLock.withLock {
            val t = transport
            val conn = connection
            if (t != null && conn != null) {
                closeFailedConnection(t, conn)
            } else {
                runCatching { t?.close() }
                runCatching { conn?.close() }
            }
            transport = null
            connection = null
        }
        knownStorageHandles.clear()
    }

    /**
     * Maps raw event codes onto three actions. Nothing is done while paused, and each branch ends
     * in an emit, in ObjectInMemory polling, or in delayed scans.
     */
    internal suspend fun handlePtpEvent(event: PtpTransport.PtpEvent) {
        if (liveCapturePaused) return
        val params = event.params
        // 0x4002/0xC201 ObjectAdded, 0x4006 DevicePropChanged, 0xD215/0xC203 ObjectInMemory,
        // 0xC202 object transfer complete
        val parsed: ParsedEvent? = when (event.code) {
            0x4002, 0xC201 -> {
                // A missing or zero handle means the object is in camera RAM, not on the card.
                val handle = params.firstOrNull() ?: 0
                if (handle != 0) ParsedEvent.ObjectAdded(handle) else ParsedEvent.ObjectInMemory
            }
            // A property-change event matters only when the changed property is ObjectInMemory.
            0x4006 -> if (params.firstOrNull() == 0xD215) ParsedEvent.ObjectInMemory else null
            0xD215, 0xC203 -> ParsedEvent.ObjectInMemory
            0xC202 -> ParsedEvent.ObjectTransferComplete(params.firstOrNull() ?: 0)
            else -> null
        }
        // Used only for the diagnostic log line.
        val description = when (parsed) {
            is ParsedEvent.ObjectAdded -> "ObjectAdded(handle=0x${parsed.objectHandle.hexU()})"
            ParsedEvent.ObjectInMemory -> "ObjectInMemory"
            is ParsedEvent.ObjectTransferComplete -> "ObjectTransferComplete(handle=0x${parsed.objectHandle.hexU()})"
            null -> "Unrecognized"
        }
        AppFileLogger.i(TAG, ">>> Camera event parsed: $description ← ${SonyPtpEventLogger.describeRaw(event)}")

        when (parsed) {
            is ParsedEvent.ObjectAdded -> {
                val handle = parsed.objectHandle
                // The in-memory handle is routed to polling, not to a direct GetObjectInfo.
                if (handle != 0xFFFFC001.toInt() && handle != 0) {
                    // Files already on the card at baseline time, or already handled, produce no
                    // event.
                    if (knownStorageHandles.contains(handle)) {
                        AppFileLogger.i(TAG, "Sony baseline event suppressed: handle=0x${handle.hexU()}")
                        return
                    }
                    AppFileLogger.i(TAG, ">>> Action: storage ObjectAdded — emit handle=0x${handle.hexU()}")
                    emitObjectByHandle(handle)
                    return
                }
                AppFileLogger.i(TAG, ">>> Action: in-memory ObjectAdded — schedule storage scans + poll ObjectInMemory")
                // Scans are scheduled first so their timer runs while the event loop is busy
                // polling ObjectInMemory.
                schedulePostCaptureStorageScans()
                waitForObjectInMemoryReady()
            }
            ParsedEvent.ObjectInMemory -> {
                AppFileLogger.i(TAG, ">>> Action: ObjectInMemory hint — schedule storage scans + poll")
                schedulePostCaptureStorageScans()
                waitForObjectInMemoryReady()
            }
            is ParsedEvent.ObjectTransferComplete -> {
                val handle = parsed.objectHandle
                // Only completion of the in-memory object is acted on; completion for card handles
                // is left to ObjectAdded and the scans.
                if (handle != 0xFFFFC001.toInt()) {
                    AppFileLogger.i(TAG, ">>> Action: ObjectTransferComplete ignored (handle=0x${handle.hexU()} not in-memory)")
                    return
                }
                AppFileLogger.i(TAG, ">>> Action: in-memory transfer complete — reset burst queue + poll")
                // The published flag is reset so the next ready reading in a burst emits a new
                // object, even if ObjectInMemory never fell below 0x8000 between shots.
                inMemoryObjectPublished = false
                inMemoryHinted = true
                delay(120L)
                pollObjectInMemory()
                schedulePostCaptureStorageScans()
            }
            null -> {
                AppFileLogger.i(TAG, ">>> Action: no handler for this event (logged for diagnostics only)")
            }
        }
    }

    /**
     * Restarts the delayed storage scans that catch captures whose event or
     * ObjectInMemory property arrives late or not at all.
     */
    private fun schedulePostCaptureStorageScans() {
        if (liveCapturePaused) return
        // Cancel-and-restart: each call starts the timeline again from 400 ms, so a steady stream
        // of hints keeps pushing the first scan back.
        postCaptureScanJob?.cancel()
        postCaptureScanJob = ioScope.launch {
            runPostCaptureStorageScans()
        }
    }

    private suspend fun runPostCaptureStorageScans() {
        var previousDelay = 0L
        for (delayMs in POST_CAPTURE_STORAGE_SCAN_AT_MS) {
            // The waits are cumulative, for example 900 − 400 = 500 ms, so the final scan runs
            // about 8.5 s after the start.
            delay(delayMs - previousDelay)
            previousDelay = delayMs
            // Rechecked after each wait, so a pause stops the remaining scans.
            if (liveCapturePaused) return
            scanStorageForNewObjects()
        }
    }

    /**
     * Uses the lenient listing: a failed or empty scan changes nothing. New handles are emitted in
     * ascending order, and each one goes through the full emit path.
     */
    private suspend fun scanStorageForNewObjects() {
        if (liveCapturePaused) return
        val current = runCatching { snapshotStorageHandles() }.getOrElse {
            AppFileLogger.w(TAG, "Sony storage fallback scan failed", it)
            return
        }
        if (current.isEmpty()) return
        val newHandles = current.filter { !knownStorageHandles.contains(it) }.sorted()
        if (newHandles.isEmpty()) return
        AppFileLogger.i(
            TAG,
            "Sony storage fallback found ${newHandles.size} new handle(s): " +
                newHandles.joinToString { "0x${it.hexU()}" },
        )
        for (handle in newHandles) {
            emitObjectByHandle(handle)
        }
    }

    /**
     * Retries while ObjectInfo cannot be read: 20 attempts with 19 waits of 250 ms, about 4.75 s
     * of sleep. Endpoint halts are cleared under the lock between attempts. Null means a folder or
     * no info at all.
     */
    private suspend fun waitForCameraFile(handle: Int): CameraFile? {
        repeat(20) { attempt ->
            val info = runCatching { fetchObjectInfo(handle) }.getOrNull()
            // 0x3001: association (folder). It is never a file, so it is recorded as known.
            if (info != null && info.objectFormat == 0x3001) {
                // Folders on the card are made known so scans stop returning them; the in-memory
                // handle is never added.
                if (handle != 0xFFFFC001.toInt()) knownStorageHandles.add(handle)
                return null
            }
            val file = info?.let { cameraFileFromObjectInfo(handle, it) }
            if (file != null && file.name.isNotBlank()) {
                if (attempt > 0) {
                    AppFileLogger.i(TAG, "waitForCameraFile recovered on attempt ${attempt + 1} handle=0x${handle.hexU()}")
                }
                return file
            }
            ioLock.withLock {
                transport?.clearEndpointHalts()
            }
            if (attempt < 19) {
                AppFileLogger.i(TAG, "waitForCameraFile attempt ${attempt + 1} failed for handle=0x${handle.hexU()}, retrying after 250ms")
                delay(250L)
            }
        }
        return null
    }

    /**
     * Up to 12 polls with 11 waits of 250 ms, about 2.75 s, stopping early on ready or pause. If
     * it stays not ready, the delayed handle scans are restarted as a fallback.
     */
    private suspend fun waitForObjectInMemoryReady() {
        if (liveCapturePaused) return
        // Marks a capture as expected, so busy readings get logged.
        inMemoryHinted = true
        repeat(12) { attempt ->
            if (liveCapturePaused) return
            if (pollObjectInMemory()) return
            if (attempt < 11) delay(250L)
        }
        AppFileLogger.w(TAG, "ObjectInMemory did not become ready after 12 event-triggered polls", null)
        // Fall back to the delayed handle scans.
        schedulePostCaptureStorageScans()
    }

    /**
     * Reads ObjectInMemory; a value of 0x8000 or above means the captured
     * object is ready and is published through the in-memory handle 0xFFFFC001.
     */
    private suspend fun pollObjectInMemory(): Boolean {
        if (liveCapturePaused) return false
        // Null means no transport; the poll then reports not ready.
        val snapshot = readObjectInMemorySnapshot() ?: return false
        val objectInMemory = snapshot.count
        val readSource = snapshot.source
        val readDiag = snapshot.detail
        // Ready is read from bit 15: for example 0x8001 is ready, 0x0001 is busy, and −1 means all
        // three reads failed.
        val ready = objectInMemory >= 0x8000

        // While an object is published, a ready value returns true without emitting again, logging
        // at most once per 2 s. A non-negative value below 0x8000 clears the flag, so the next
        // ready value emits; −1 leaves the flag as it is.
        if (inMemoryObjectPublished) {
            if (ready) {
                val now = System.currentTimeMillis()
                if (now - lastPublishedSuppressLogMs >= 2_000L) {
                    AppFileLogger.i(TAG, "ObjectInMemory already published; suppressing duplicate GetObjectInfo (value=0x${objectInMemory.toString(16)} via $readSource)")
                    lastPublishedSuppressLogMs = now
                }
                return true
            }

            if (objectInMemory >= 0) {
                AppFileLogger.i(TAG, "ObjectInMemory cleared after published object (value=0x${objectInMemory.toString(16)} via $readSource)")
                inMemoryObjectPublished = false
                lastPublishedSuppressLogMs = 0L
            }
        }

        if (!ready) {
            // A busy value is logged every time only when a capture was hinted; other not-ready
            // readings are logged at most once per 10 s.
            if (objectInMemory > 0 && objectInMemory < 0x8000 && inMemoryHinted) {
                AppFileLogger.i(TAG, "ObjectInMemory busy (value=0x${objectInMemory.toString(16)}, MSB clear) — waiting")
            } else if (lastPollLogMs == 0L || System.currentTimeMillis() - lastPollLogMs > 10_000L) {
                AppFileLogger.i(TAG, "ObjectInMemory poll: count=0x${objectInMemory.toString(16)} via $readSource $readDiag hinted=$inMemoryHinted")
                lastPollLogMs = System.currentTimeMillis()
            }
            return false
        }
        AppFileLogger.i(TAG, "ObjectInMemory READY (>=0x8000) via $readSource value=0x${objectInMemory.toString(16)} $readDiag")

        // A short wait after ready, before GetObjectInfo is requested for the RAM object.
        delay(150L)

        inMemoryHinted = false
        emitObjectByHandle(0xFFFFC001.toInt())
        return true
    }

    /**
     * Turns a handle into a FileAdded or into a history replacement. Unreadable info restarts the
     * scans; unsupported files are made known. A card handle that consumePromotion pairs with an
     * earlier entry is reported as replacing that entry.
     */
    private suspend fun emitObjectByHandle(objectHandle: Int) {
        if (liveCapturePaused) return
        AppFileLogger.i(TAG, "emitObjectByHandle handle=0x${objectHandle.hexU()} — fetching ObjectInfo")
        val file = waitForCameraFile(objectHandle)
        if (file == null) {
            // A known handle with no file is a folder or was already handled, so nothing is logged
            // or retried.
            if (knownStorageHandles.contains(objectHandle)) return
            AppFileLogger.w(TAG, "ObjectInfo never came back for handle=0x${objectHandle.hexU()} (tried 20 times)", null)
            schedulePostCaptureStorageScans()
            return
        }
        // Unsupported card files are made known so later scans skip them; the RAM handle is not
        // stored, since it is reused for every capture.
        if (!OtgPhotoFormatMatcher.isUploadableImageFile(file.name, file.isVideo)) {
            AppFileLogger.i(TAG, "Sony skipping unsupported file: ${file.name}")
            if (objectHandle != 0xFFFFC001.toInt()) knownStorageHandles.add(objectHandle)
            return
        }

        // Only card handles are checked for promotion; a RAM object is always treated as new.
        val historicalFile = if (objectHandle == 0xFFFFC001.toInt()) {
            null
        } else {
            eventIdentity.consumePromotion(file)
        }
        if (objectHandle == 0xFFFFC001.toInt() || historicalFile == null) {
            // markEmitted returning false is treated as "this exact object was already announced",
            // so no second FileAdded is sent.
            if (!eventIdentity.markEmitted(file)) {
                AppFileLogger.i(TAG, "Sony exact object event duplicate suppressed: handle=0x${file.handle.hexU()} path=${file.path} modified=${file.dateModified}")
                return
            }
            if (objectHandle == 0xFFFFC001.toInt()) {
                // The RAM object becomes the current transient entry, which a later card handle
                // can replace through promotion.
                eventIdentity.rememberCurrentTransient(file)
                inMemoryObjectPublished = true
                lastPublishedSuppressLogMs = 0L
            } else {
                knownStorageHandles.add(objectHandle)
            }
            AppFileLogger.i(TAG, ">>> Sony FileAdded EMIT: name=${file.name} size=${file.size} handle=0x${file.handle.hexU()} format=0x${file.format.toString(16)}")
            val ok = _events.tryEmit(VendorCameraEvent.FileAdded(file))
            AppFileLogger.i(TAG, "FileAdded tryEmit returned $ok (subscribers should see it)")
            // After a RAM object is announced, scans look for its copy on the card, which then
            // takes the promotion path.
            if (objectHandle == 0xFFFFC001.toInt()) schedulePostCaptureStorageScans()
            return
        }

        // A handle scan rediscovered a photo already published from RAM:
        // record the persistent handle and report it as replacing that entry.
        knownStorageHandles.add(objectHandle)
        eventIdentity.markEmitted(file)
        // Compared with == against the paused history entry, so the log can tell a promoted pause
        // entry from a promoted live one; the field is cleared only in the first case.
        val pausedFile = pausedInMemoryHistoricalFile
        if (pausedFile == historicalFile) {
            pausedInMemoryHistoricalFile = null
        }
        _events.emit(VendorCameraEvent.HistoricalFileDiscovered(file, historicalFile))
        if (pausedFile == historicalFile) {
            AppFileLogger.i(TAG, "Sony paused history promoted to storage handle=0x${objectHandle.hexU()} name=${file.name}")
        } else {
            AppFileLogger.i(TAG, "Sony current RAM object promoted to card; live duplicate suppressed and history identity replaced handle=0x${objectHandle.hexU()} name=${file.name}")
        }
    }

    /**
     * Publishes the object still held in camera memory while live capture was
     * paused as a historical file.
     */
    private suspend fun baselinePausedObjectInMemory() {
        // Does nothing if the RAM object is already published or was handled earlier in this
        // pause. It throws when a photo is still being written or its info is not ready, which
        // fails the resume, and otherwise reports the RAM photo as history with no predecessor.
        if (inMemoryObjectPublished || pausedInMemoryPublished) return
        var snapshot = readObjectInMemorySnapshot()
            ?: throw IllegalStateException("Sony 相机会话未连接，无法重建内存对象基线")
        // −1 means none of the three queries returned a value; the baseline then goes ahead
        // without a RAM object.
        if (snapshot.count < 0) {
            AppFileLogger.w(TAG, "Sony ObjectInMemory baseline unavailable via ${snapshot.source}", null)
            return
        }
        var attempts = 0
        // Values below 0x8000 mean the camera is still writing the object.
        while (snapshot.count in 1 until 0x8000 && attempts < 12) {
            delay(250L)
            snapshot = readObjectInMemorySnapshot()
                ?: throw IllegalStateException("Sony 相机会话在重建内存对象基线时断开")
            attempts++
        }
        if (snapshot.count in 1 until 0x8000) {
            throw IllegalStateException("Sony 暂停期间照片仍在写入，暂不能恢复实时传输")
        }
        // Zero means nothing is held in RAM.
        if (snapshot.count < 0x8000) return
        delay(150L)
        val file = waitForCameraFile(0xFFFFC001.toInt())
            ?: throw IllegalStateException("Sony 暂停期间照片目录尚未就绪")
        // Marked and remembered before the format check, so the live path will not announce this
        // object later even when it is unsupported.
        eventIdentity.markEmitted(file)
        eventIdentity.rememberCurrentTransient(file)
        inMemoryObjectPublished = true
        pausedInMemoryPublished = true
        pausedInMemoryHistoricalFile = file
        inMemoryHinted = false
        lastPublishedSuppressLogMs = 0L
        if (!OtgPhotoFormatMatcher.isUploadableImageFile(file.name, file.isVideo)) {
            AppFileLogger.i(TAG, "Sony paused unsupported in-memory file suppressed: ${file.name}")
            return
        }
        AppFileLogger.i(TAG, ">>> Sony paused ObjectInMemory kept as history: name=${file.name} size=${file.size}")
        _events.emit(VendorCameraEvent.HistoricalFileDiscovered(file, null))
    }

    /**
     * Replaces the paused in-memory history entry with the storage handle whose
     * file is closest to it, if that entry is still the current transient object.
     */
    private suspend fun promotePausedHistoryToPersistentHandle(handles: Set<Int>) {
        // Runs only if the paused RAM entry is still the remembered transient, checked by exact
        // object key. An expired candidate is cleared under the monitor and stops the promotion.
        val pausedFile = pausedInMemoryHistoricalFile ?: return
        val isCurrentTransient = synchronized(eventIdentity) {
            val candidate = eventIdentity.transientCandidate
            when {
                candidate == null -> false
                VendorCameraEventIdentity.isExpired(candidate, eventIdentity.clock()) -> {
                    eventIdentity.transientCandidate = null
                    false
                }
                else -> VendorCameraEventIdentity.exactObjectKey(candidate.file) ==
                    VendorCameraEventIdentity.exactObjectKey(pausedFile)
            }
        }
        if (!isCurrentTransient) return

        var best: CameraFile? = null
        var bestDistance = Long.MAX_VALUE
        // Looks at every handle that is not the RAM handle and not yet known, and keeps the file
        // with the smallest promotion distance. Files that fail to load are skipped; cancellation
        // still propagates.
        for (handle in handles) {
            if (handle == 0xFFFFC001.toInt() || knownStorageHandles.contains(handle)) continue
            val file = try {
                cameraFileForHandle(handle)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            } ?: continue
            // The candidate is checked again for each handle because it may expire while the loop
            // runs.
            val distance = synchronized(eventIdentity) {
                val candidate = eventIdentity.transientCandidate
                when {
                    candidate == null -> null
                    VendorCameraEventIdentity.isExpired(candidate, eventIdentity.clock()) -> {
                        eventIdentity.transientCandidate = null
                        null
                    }
                    else -> VendorCameraEventIdentity.promotionDistanceSeconds(candidate.file, file)
                }
            }
            // Strict < keeps the first of equal distances, in the iteration order of the handle
            // set.
            if (distance != null && distance < bestDistance) {
                best = file
                bestDistance = distance
            }
        }
        val promoted = best ?: return
        // Promotion goes ahead only if consumePromotion pairs the chosen file with exactly the
        // paused entry.
        if (eventIdentity.consumePromotion(promoted) != pausedFile) return
        pausedInMemoryHistoricalFile = null
        knownStorageHandles.add(promoted.handle)
        eventIdentity.markEmitted(promoted)
        _events.emit(VendorCameraEvent.HistoricalFileDiscovered(promoted, pausedFile))
        AppFileLogger.i(TAG, "Sony paused history promoted during baseline: handle=0x${promoted.handle.hexU()} name=${promoted.name}")
    }

    /**
     * Lenient listing: missing transport or a failed storage adds nothing, so a broken session
     * looks like an empty card and never throws.
     */
    private suspend fun snapshotStorageHandles(): Set<Int> {
        val storageIds = fetchStorageIds()
        if (storageIds.isEmpty()) return emptySet()
        return buildSet {
            for (storageId in storageIds) {
                addAll(fetchObjectHandles(storageId).asIterable())
                yield()
            }
        }
    }

    /**
     * Returns an empty array on no transport, a non-OK response or no data; fetchStorageIdsOrThrow
     * is the strict twin used for baselines.
     */
    private suspend fun fetchStorageIds(): IntArray {
        val result = ioLock.withLock {
            val t = transport ?: return IntArray(0)
            t.transactReceive(0x1004)
        }
        trackBulkOutcome(result)
        if (!result.isOk) return IntArray(0)
        val data = result.data ?: return IntArray(0)
        return readUInt32Array(data)
    }

    private suspend fun fetchStorageIdsOrThrow(): IntArray {
        val result = ioLock.withLock {
            val t = transport ?: throw IllegalStateException("Sony 相机会话未连接")
            t.transactReceive(0x1004)
        }
        trackBulkOutcome(result)
        if (result.isOk) {
            val data = result.data ?: throw IllegalStateException("Sony GetStorageIDs 未返回数据")
            return readUInt32Array(data)
        }
        throw IllegalStateException("Sony GetStorageIDs 失败: 0x${result.response.code.toString(16)}")
    }

    /**
     * Same lenient contract per storage; fetchObjectHandlesOrThrow is the strict twin, with the
     * same request parameters.
     */
    private suspend fun fetchObjectHandles(storageId: Int): IntArray {
        val result = ioLock.withLock {
            val t = transport ?: return IntArray(0)
            t.transactReceive(0x1007, storageId, 0, -1)
        }
        trackBulkOutcome(result)
        if (!result.isOk) return IntArray(0)
        val data = result.data ?: return IntArray(0)
        return readUInt32Array(data)
    }

    private suspend fun fetchObjectHandlesOrThrow(storageId: Int): IntArray {
        val result = ioLock.withLock {
            val t = transport ?: throw IllegalStateException("Sony 相机会话未连接")
            t.transactReceive(0x1007, storageId, 0, -1)
        }
        trackBulkOutcome(result)
        if (result.isOk) {
            val data = result.data ?: throw IllegalStateException("Sony GetObjectHandles 未返回数据")
            return readUInt32Array(data)
        }
        throw IllegalStateException("Sony GetObjectHandles 失败: 0x${result.response.code.toString(16)}")
    }

    /** Parses a PTP array of uint32: a count followed by the little-endian values. */
    private fun readUInt32Array(data: ByteArray): IntArray {
        if (data.size < 4) return IntArray(0)
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val count = buffer.getInt()
        if (count <= 0 || count > (data.size - 4) / 4) return IntArray(0)
        return IntArray(count) { buffer.getInt() }
    }

    /**
     * Null when not connected, when the response is not OK, or when no data came back; whatever
     * PtpObjectInfoParser returns is passed through.
     */
    private suspend fun fetchObjectInfo(handle: Int): PtpObjectInfoParser.ObjectInfo? {
        val result = ioLock.withLock {
            val t = transport ?: return null
            t.transactReceive(0x1008, handle)
        }
        trackBulkOutcome(result)
        if (result.isOk) {
            val data = result.data
            if (data != null) return PtpObjectInfoParser.parseObjectInfo(data)
        }
        return null
    }

    /**
     * Lenient: unreadable info and folders both give null. cameraFileForBaselineHandle instead
     * throws on unreadable info, so a rebaseline cannot skip files silently.
     */
    private suspend fun cameraFileForHandle(handle: Int): CameraFile? {
        val info = fetchObjectInfo(handle)
        // 0x3001: association (folder)
        if (info == null || info.objectFormat == 0x3001) return null
        return cameraFileFromObjectInfo(handle, info)
    }

    private suspend fun cameraFileForBaselineHandle(handle: Int): CameraFile? {
        val info = fetchObjectInfo(handle)
            ?: throw IllegalStateException("Sony ObjectInfo unavailable during rebaseline: 0x${handle.hexU()}")
        if (info.objectFormat == 0x3001) return null
        return cameraFileFromObjectInfo(handle, info)
    }

    /**
     * The filename doubles as the path. A blank name becomes SONY_ plus the handle in hex, and a
     * zero or negative time becomes the current time in seconds. The video flag comes from the
     * .mp4, .mov or .m4v extension, compared in lowercase.
     */
    private fun cameraFileFromObjectInfo(handle: Int, info: PtpObjectInfoParser.ObjectInfo): CameraFile {
        val name = if (info.filename.isBlank()) "SONY_${handle.hexU()}" else info.filename
        val lowerName = name.lowercase(Locale.ROOT)
        val modifiedSeconds = info.modifiedSeconds.takeIf { it > 0L } ?: (System.currentTimeMillis() / 1000)
        val isVideo = lowerName.endsWith(".mp4") || lowerName.endsWith(".mov") || lowerName.endsWith(".m4v")
        return CameraFile(handle, name, name, info.compressedSize, info.objectFormat, modifiedSeconds, isVideo)
    }

    /** ObjectInMemory (0xD215) value together with the query that produced it. */
    private data class ObjectInMemorySnapshot(
        val count: Int,
        val source: String,
        val detail: String,
    )

    /**
     * Three queries under a single lock hold: the all-properties dump, then 0x9204, then 0x1015,
     * returning the first that yields a value. Only the last can return −1, and null means no
     * transport.
     */
    private suspend fun readObjectInMemorySnapshot(): ObjectInMemorySnapshot? = ioLock.withLock {
        val t = transport ?: return@withLock null
        val deviceDataResult = t.transactReceive(0x9209, 0)
        trackBulkOutcome(deviceDataResult)

        // Scan the all-properties dump for 0xD215 with a uint16/uint32 data type.
        val deviceData = deviceDataResult.data
        var allPropsValue = -1
        if (deviceData != null && deviceData.size >= 6) {
            // The first 4 bytes are skipped, and from there every byte offset is tested for the
            // 0xD215 code, not only record boundaries.
            var offset = 4
            while (offset + 6 <= deviceData.size) {
                val propCode = (deviceData[offset].toInt() and 0xff) or
                    ((deviceData[offset + 1].toInt() and 0xff) shl 8)
                if (propCode == 0xD215) {
                    val dataType = (deviceData[offset + 2].toInt() and 0xff) or
                        ((deviceData[offset + 3].toInt() and 0xff) shl 8)
                    if (dataType == 4 || dataType == 6) {
                        // After the 6-byte header, one value of the property's width is skipped
                        // and the next 2 bytes are read; for example a match at offset 10 with
                        // type 4 reads bytes 18–19.
                        val valueOffset = offset + 6 + (if (dataType == 4) 2 else 4)
                        if (valueOffset + 2 <= deviceData.size) {
                            allPropsValue = (deviceData[valueOffset].toInt() and 0xff) or
                                ((deviceData[valueOffset + 1].toInt() and 0xff) shl 8)
                            break
                        }
                    }
                }
                offset++
            }
        }
        if (allPropsValue >= 0) {
            val detail = "code=0x${deviceDataResult.response.code.toString(16)} bytes=${deviceData?.size ?: -1}"
            return@withLock ObjectInMemorySnapshot(allPropsValue, "GetAllDevicePropData(0x9209)", detail)
        }

        /**
         * A non-OK answer here falls through to the standard query; an OK answer with fewer than 2
         * bytes returns −1 without trying it.
         */
        val resultEx = t.transactReceive(0x9204, 0xD215)
        trackBulkOutcome(resultEx)

        if (resultEx.isOk) {
            val data = resultEx.data
            // Only the low 16 bits are read, little-endian.
            val value = if (data != null && data.size >= 2) {
                (data[0].toInt() and 0xff) or ((data[1].toInt() and 0xff) shl 8)
            } else {
                -1
            }
            val detail = "code=0x${resultEx.response.code.toString(16)} bytes=${data?.size ?: -1}"
            return@withLock ObjectInMemorySnapshot(value, "SonyGetDevicePropValue(0x9204)", detail)
        }

        val standardResult = t.transactReceive(0x1015, 0xD215)
        trackBulkOutcome(standardResult)

        val data = standardResult.data
        /**
         * A non-OK response or a payload shorter than 2 bytes gives −1, which pollers treat as not
         * ready.
         */
        val value = if (standardResult.isOk && data != null && data.size >= 2) {
            (data[0].toInt() and 0xff) or ((data[1].toInt() and 0xff) shl 8)
        } else {
            -1
        }
        val detail = "code=0x${standardResult.response.code.toString(16)} bytes=${data?.size ?: -1}"
        ObjectInMemorySnapshot(value, "GetDevicePropValue(0x1015)", detail)
    }

    /**
     * Only results whose response carries an error count as failures; a non-OK code without an
     * error resets the run. The Error event is sent once, when the run reaches exactly 6, and not
     * again for the 7th onwards.
     */
    private fun trackBulkOutcome(result: PtpTransport.PtpDataResult) {
        if (result.response.error == null) {
            if (consecutiveBulkFailures > 0) {
                AppFileLogger.i(TAG, "bulk traffic recovered (was $consecutiveBulkFailures failures)")
            }
            consecutiveBulkFailures = 0
        } else {
            consecutiveBulkFailures++
            if (consecutiveBulkFailures == 6) {
                AppFileLogger.w(TAG, "Bulk transactions have failed $consecutiveBulkFailures times in a row — USB pipe appears dead; surfacing fatal error", null)
                _events.tryEmit(
                    VendorCameraEvent.Error(
                        "SONY 相机 USB 连接异常，需重新插拔相机",
                        IllegalStateException("bulk pipe dead after $consecutiveBulkFailures failures"),
                    ),
                )
            }
        }
    }

    /**
     * Close a half-open PTP session after a failed open/handshake. Each step
     * is isolated so the USB connection is always released.
     */
    internal fun closeFailedConnection(
        t: PtpTransport,
        conn: UsbDeviceConnection,
    ) {
        // CloseSession is attempted before the transport and connection are released, and each
        // step only logs what it throws.
        runCatching { t.transact(0x1003) }
            .onFailure { AppFileLogger.w(TAG, "CloseSession after failed Sony handshake threw", it) }
        runCatching { t.close() }.onFailure { AppFileLogger.w(TAG, "transport.close after failed Sony handshake threw", it) }
        runCatching { conn.close() }.onFailure { AppFileLogger.w(TAG, "connection.close after failed Sony handshake threw", it) }
    }

    /**
     * Unsigned hex for log lines: 0xFFFFC001.toInt() prints as ffffc001 instead of -3fff.
     */
    private fun Int.hexU(): String = toUInt().toString(16)


    /** Streams the object into [dest] chunk by chunk, reporting progress per chunk. */
    internal suspend fun fetchFileStreamed(
        file: CameraFile,
        dest: File,
        onProgress: (CameraFile, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO but still holds ioLock for the whole transfer, so no other
        // transaction can interleave with it.
        ioLock.withLock {
            val t = transport ?: return@withLock false
            // Creates missing parent folders before the file is opened.
            dest.parentFile?.mkdirs()
            try {
                // Chunks go through a 256 KiB buffer straight to disk; progress reports bytes
                // received against the size from ObjectInfo.
                val ok = BufferedOutputStream(FileOutputStream(dest), 256 * 1024).use { os ->
                    // PTP GetObject, streamed straight into the destination file
                    val r = t.transactReceiveStream(
                        0x1009,
                        intArrayOf(file.handle),
                        { buf: ByteArray, off: Int, len: Int -> os.write(buf, off, len) },
                        { received: Long -> onProgress(file, received, file.size) }
                    )
                    if (!r.isOk) {
                        AppFileLogger.w(
                            TAG,
                            buildString {
                                append("Sony GetObject failed for ")
                                append(file.name)
                                append(": code=0x")
                                append(r.code.toString(16))
                                append(" err=")
                                append(r.error)
                            },
                            null
                        )
                        // Exits the use block with false; the stream is closed and the partial
                        // file is then deleted.
                        return@use false
                    }
                    true
                }
                if (!ok) dest.delete()
                ok
            } catch (e: Throwable) {
                AppFileLogger.e(TAG, "Sony fetchFile failed: ${file.name}", e)
                dest.delete()
                false
            }
        }
    }
}
