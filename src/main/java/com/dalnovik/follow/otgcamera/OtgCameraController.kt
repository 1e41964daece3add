/*
 * Tracks one USB camera connection, from the attach or permission broadcast through openDevice,
 * which picks a vendor adapter or falls back to MTP or mass storage. It publishes connection
 * state, the camera catalog and each file's upload status through StateFlows, and one-off outcomes
 * through a SharedFlow of events. New shots reach onCameraFileAdded from vendor adapter events or
 * refreshFiles, and liveBoundary admits only ids outside the baseline built from catalog listings
 * and historical files. Uploads run as one worker per file id, which copies the original and hands
 * it to uploadSink, with progress passing through progressBatcher sessions so that stale values
 * are dropped. Pause, rebaseline and resume move that boundary, and disconnect clears
 * per-connection state but keeps files that can still be uploaded without the camera.
 */
package com.dalnovik.follow.otgcamera

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import cn.dalnovik.flyotg.usb.CameraEvent
import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.usb.DeviceAccessMode
import cn.dalnovik.flyotg.usb.UsbDeviceManager
import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraEvent
import cn.dalnovik.flyotg.vendor.VendorCameraRegistry
import cn.dalnovik.flyotg.vendor.canon.CanonEosAdapterFactory
import cn.dalnovik.flyotg.vendor.nikon.NikonCameraAdapterFactory
import cn.dalnovik.flyotg.vendor.sony.SonyAlphaAdapterFactory
import cn.dalnovik.flyotg.vendor.VendorLiveCaptureBaseline
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/**
 * The connected USB camera (MTP, mass storage or a vendor PTP adapter): its state, the files
 * read from it and the uploads of those files through [uploadSink].
 */
class OtgCameraController(
    context: Context,
    internal val uploadSink: OtgUploadSink,
    internal val scope: CoroutineScope,
) {
    /**
     * The application context is held rather than the passed one, so the USB manager and the
     * cacheDir used in generateRawPreview do not depend on an activity's lifetime.
     */
    internal val appContext: Context = context.applicationContext
    /**
     * openDevice takes the first factory in the registry's factories whose supports() accepts the
     * device.
     */
    internal val usbDeviceManager = UsbDeviceManager(appContext, VendorCameraRegistry(listOf(CanonEosAdapterFactory, NikonCameraAdapterFactory, SonyAlphaAdapterFactory())))

    /**
     * Replaced wholesale when a device opens or disconnects; every other change is a copy through
     * update.
     */
    internal val _state = MutableStateFlow(OtgCameraState())
    val state: StateFlow<OtgCameraState> = _state.asStateFlow()
    /**
     * Working list of files to import or upload; new shots are prepended, and entries are changed
     * by id through updateFile.
     */
    internal val _files = MutableStateFlow<List<OtgCameraFile>>(emptyList())
    val files: StateFlow<List<OtgCameraFile>> = _files.asStateFlow()
    /**
     * Camera catalog, newest first. It is emptied on open and disconnect and refilled by
     * loadHistoricalCatalog and addHistoricalFile.
     */
    internal val _historicalFiles = MutableStateFlow<List<OtgCameraFile>>(emptyList())
    val historicalFiles: StateFlow<List<OtgCameraFile>> = _historicalFiles.asStateFlow()
    /**
     * With 64 extra buffer slots, tryEmit succeeds without suspending while subscribers lag by up
     * to 64 events. Beyond that it returns false and the event is lost, because every emit here is
     * tryEmit.
     */
    internal val _events = MutableSharedFlow<OtgTransferEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<OtgTransferEvent> = _events.asSharedFlow()

    /** Which camera files were already there: a shot outside it is new. */
    internal val liveBoundary = LiveCaptureBoundary()
    /**
     * Historical files reported by a vendor adapter, keyed by stableId. They are merged into the
     * next loadHistoricalCatalog result and cleared on open and disconnect.
     */
    internal val pendingHistoricalFilesById = ConcurrentHashMap<String, OtgCameraFile>()
    /**
     * True only after the last rebaselineLiveTransfer succeeded; resume, disconnect and a new open
     * set it back to false.
     */
    @Volatile
    internal var pausedBaselineReady = false
    /**
     * endUploadState clears isUploading when this reaches zero, and its value seeds isUploading
     * whenever the state is rebuilt on open or disconnect.
     */
    val activeUploadCount = AtomicInteger(0)
    /**
     * The vendor monitoring job; it is cancelled before a new one starts and on disconnect.
     */
    private var monitorJob: Job? = null

    /** Album that new shots go to; null: none. */
    @Volatile
    var liveTargetAlbumId: Int? = null
    @Volatile
    var autoUploadLiveCapture: Boolean = false
    @Volatile
    var uploadFormatOption: OtgPhotoFormatOption = OtgPhotoFormatOption.JPG

    /** The activity that asks for USB permission. */
    var registeredActivity: WeakReference<Activity> = WeakReference(null)

    /**
     * Receives the broadcast from the PendingIntent built in processUsbDevice. An intent with no
     * device is ignored, a grant opens the device, and a refusal becomes a PermissionDenied event.
     */
    val usbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = extractUsbDevice(intent) ?: return
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                openDevice(device)
            } else {
                _events.tryEmit(OtgTransferEvent.PermissionDenied(UsbDeviceManager.getDeviceDisplayName(device)))
            }
        }
    }

    /**
     * The attach is forwarded to usbDeviceManager.cameraEvents before any open attempt, and
     * opening is tried only while a registered activity exists, because a permission request needs
     * one.
     */
    val usbAttachReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = extractUsbDevice(intent) ?: return
            usbDeviceManager.cameraEvents.tryEmit(CameraEvent.Attached(device))
            registeredActivity.get()?.let { processUsbDevice(it, device) }
        }
    }

    /**
     * Only a detach of the current device, matched by deviceName, ends the session; other USB
     * devices leaving change nothing.
     */
    val usbDetachReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = extractUsbDevice(intent) ?: return
            usbDeviceManager.cameraEvents.tryEmit(CameraEvent.Detached(device))
            if (usbDeviceManager.currentDevice?.deviceName == device.deviceName) disconnect()
        }
    }

    /** Opens the first supported camera already plugged in. */
    fun scanConnectedDevices(activity: Activity) {
        // Only the first supported device in the list is considered; any other supported devices
        // are ignored.
        usbDeviceManager.usbManager.deviceList.values
            .firstOrNull { usbDeviceManager.isSupportedDevice(it) }
            ?.let { processUsbDevice(activity, it) }
    }

    /** Opens [device] when the app may use it, else asks the user; the answer comes to [usbPermissionReceiver]. */
    fun processUsbDevice(activity: Activity, device: UsbDevice) {
        if (!usbDeviceManager.isSupportedDevice(device)) return
        // The same device with a non-empty deviceId in state is already open, so a repeated attach
        // or scan does not reopen it.
        if (usbDeviceManager.currentDevice?.deviceName == device.deviceName && _state.value.deviceId.isNotEmpty()) return
        val usbManager = usbDeviceManager.usbManager
        if (usbManager.hasPermission(device)) {
            openDevice(device)
        } else {
            // setPackage makes the broadcast explicit to this app. The PendingIntent must be
            // mutable so the system can add the device and granted extras. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent for every request.
            val intent = Intent(ACTION_USB_PERMISSION).setPackage(activity.packageName)
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            usbManager.requestPermission(device, PendingIntent.getBroadcast(activity, 0, intent, flags))
        }
    }

    /** The camera went away: its session ends; files with a local copy stay. */
    fun disconnect() {
        // The adapter is captured before usbDeviceManager.close() below and disconnected in a
        // launched coroutine, because this function cannot suspend; runCatching drops any failure.
        usbDeviceManager.vendorAdapter?.let { adapter -> scope.launch { runCatching { adapter.disconnect() } } }
        monitorJob?.cancel()
        monitorJob = null
        usbDeviceManager.close()
        liveBoundary.reset()
        pendingHistoricalFilesById.clear()
        pausedBaselineReady = false
        // This runs before the state reset, so files with a usable phone copy stay listed while
        // everything tied to the camera session goes.
        retainFilesIndependentOfCamera()
        _historicalFiles.value = emptyList()
        // A fresh state keeps isUploading, because uploads of retained local copies may still be
        // running.
        _state.value = OtgCameraState(isUploading = activeUploadCount.get() > 0)
        _events.tryEmit(OtgTransferEvent.Disconnected)
    }

    /** Keeps only the files that can still be uploaded without the camera. */
    internal fun retainFilesIndependentOfCamera() {
        _files.update { files -> files.filter(::canContinueAfterCameraDisconnect) }
    }

    /** Lists the camera's files; the first listing after connecting is the live-capture baseline. */
    suspend fun loadHistoricalCatalog(): Result<List<OtgCameraFile>> = resultOf {
        val adapter = usbDeviceManager.vendorAdapter
        val cameraFiles = if (adapter != null) {
            // An adapter that lists nothing while live capture is paused (Sony) leaves the catalog
            // to the history files it reported.
            resultOf { adapter.listRecentFiles() }.getOrElse { if (it is CancellationException) emptyList() else throw it }
        } else {
            withContext(Dispatchers.IO) { usbDeviceManager.listFiles() }
        }
        // distinctBy keeps the first occurrence, so the camera's own listing wins over a pending
        // historical entry with the same id.
        val files = cameraFiles.map(::toOtgCameraFile) + pendingHistoricalFilesById.values
        val catalog = files.distinctBy { it.id }.sortedByDescending { it.dateModifiedSeconds }
        // Each call adds every listed id to the baseline, so none of these files can later be
        // admitted as a new shot.
        liveBoundary.addBaseline(catalog.map { it.id })
        _historicalFiles.value = catalog
        // isCatalogReady gates refreshFiles, and the onFailure below clears it, so refreshing
        // stops until a listing succeeds.
        _state.update { it.copy(isCatalogReady = true) }
        catalog
    }.onFailure { _state.update { it.copy(isCatalogReady = false) } }

    /**
     * Two permits: at most two holders at a time.
     */
    internal val uploadSemaphore = Semaphore(2)
    /**
     * add() returns false for an id that already has a worker, so scheduleUploadTargets starts at
     * most one per id, and mergeFiles leaves these entries untouched.
     */
    internal val inFlightUploadIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Ids with a RAW preview extraction running. RawPreviewGenerationTask removes the id when it
     * ends, whether or not it succeeded.
     */
    internal val rawPreviewJobs: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * The batcher hands collected updates to applyProgress, which writes them into _files.
     */
    internal val progressBatcher = OtgProgressBatcher(scope) { updates -> applyProgress(updates) }

    /** Sends exactly these files (already merged into [files]) to the album. */
    fun uploadExact(files: List<OtgCameraFile>) = scheduleUploadTargets(files, OtgUploadMode.MANUAL)

    /** Starts one upload worker per file that has none running. */
    internal fun scheduleUploadTargets(targets: List<OtgCameraFile>, mode: OtgUploadMode) {
        // The id is claimed before the launch, so a duplicate in targets, or an id that is already
        // running, starts nothing.
        targets.forEach { target ->
            if (inFlightUploadIds.add(target.id)) scope.launch { runUploadWorker(target.id, mode) }
        }
    }

    /** Copies the original off the camera (0-40 %), then hands it to the upload sink (40-100 %). */
    internal suspend fun uploadOne(item: OtgCameraFile, mode: OtgUploadMode) {
        // Each attempt gets its own session, so that applyProgress drops late progress from an
        // earlier attempt through isCurrent.
        val sessionId = progressBatcher.startSession(item.id)
        updateFile(item.id) { it.copy(status = OtgUploadStatus.TRANSFERRING, progress = 0, errorMessage = null) }
        try {
            val local = withContext(Dispatchers.IO) {
                // Copy progress is scaled into 0-40; for example, a copy at 50 % gives 50 * 40 /
                // 100 = 20. A null copy becomes the exception below and ends in FAILED.
                copyCameraOriginal(item) { queueFileProgress(item.id, sessionId, it.coerceIn(0, 100) * 40 / 100) }
            } ?: throw IllegalStateException("相机文件读取失败")
            // Pushes 40 at once, so the bar reaches the hand-off point before the upload reports
            // anything.
            progressBatcher.advanceImmediately(40, sessionId, item.id)
            // updateFile returns null when the file was removed from the list in the meantime; the
            // upload then still proceeds with the caller's item plus the local copy.
            val file = updateFile(item.id) { it.copy(localFile = local, status = OtgUploadStatus.UPLOADING, progress = 40) }
                ?: item.copy(localFile = local)
            // Launched without waiting, so preview extraction runs alongside the upload.
            generateRawPreview(file)
            // Upload progress is mapped into 40-100; for example, done 512 of total 1024 is 50 %,
            // and 40 + 50 * 60 / 100 = 70. When total is 0, no progress is queued.
            val remoteUrl = uploadSink.upload(file, local) { done, total ->
                if (total > 0) queueFileProgress(item.id, sessionId, 40 + (done * 100 / total).toInt().coerceIn(0, 100) * 60 / 100)
            }.getOrThrow().remoteUrl
            progressBatcher.finish(sessionId, item.id)
            val uploaded = updateFile(item.id) { it.copy(status = OtgUploadStatus.UPLOADED, progress = 100) } ?: file
            Log.i("OtgUploadTrace", "uploaded mode=$mode ${traceIdentity(uploaded)}")
            _events.tryEmit(OtgTransferEvent.UploadCompleted(uploaded, remoteUrl))
        } catch (e: CancellationException) {
            progressBatcher.cancel(item.id)
            updateFile(item.id) { it.copy(status = OtgUploadStatus.PENDING, progress = 0) }
            throw e
        } catch (e: Exception) {
            progressBatcher.finish(sessionId, item.id)
            val message = e.message ?: "上传失败"
            val failed = updateFile(item.id) { it.copy(status = OtgUploadStatus.FAILED, errorMessage = message) } ?: item
            _events.tryEmit(OtgTransferEvent.UploadFailed(failed, message))
        }
    }

    /** Copies a new shot to the phone without uploading it. */
    internal suspend fun importOriginalOnly(file: OtgCameraFile) {
        // Unlike uploadOne, copy progress uses the full 0-100 range, because no upload follows.
        val sessionId = progressBatcher.startSession(file.id)
        updateFile(file.id) { it.copy(status = OtgUploadStatus.TRANSFERRING, progress = 0) }
        // A failed copy yields null instead of throwing, and the finally always ends the progress
        // session.
        val local = try {
            withContext(Dispatchers.IO) { copyCameraOriginal(file) { queueFileProgress(file.id, sessionId, it.coerceIn(0, 100)) } }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } finally {
            progressBatcher.finish(sessionId, file.id)
        }
        // The file returns to PENDING either way; on failure it keeps any earlier localFile. A
        // preview is tried only if the file is still listed.
        updateFile(file.id) { it.copy(localFile = local ?: it.localFile, status = OtgUploadStatus.PENDING, progress = 0) }
            ?.let(::generateRawPreview)
    }

    internal fun queueFileProgress(fileId: String, sessionId: Long, progress: Int) =
        progressBatcher.offer(fileId, sessionId, progress)

    /** Writes batched progress back: forward only, for the current session of a file still moving. */
    private fun applyProgress(updates: List<OtgProgressBatcher.Update>) {
        // associateBy keeps the last update per file within one batch.
        val byId = updates.associateBy { it.fileId }
        _files.update { files ->
            files.map { file ->
                val update = byId[file.id]
                // Progress is applied only to a moving file, from its current session, and only
                // forward; for example, a late 30 arriving after 40 is ignored.
                if (update != null &&
                    (file.status == OtgUploadStatus.TRANSFERRING || file.status == OtgUploadStatus.UPLOADING) &&
                    progressBatcher.isCurrent(update.sessionId, update.fileId) &&
                    update.progress > file.progress
                ) file.copy(progress = update.progress) else file
            }
        }
    }

    internal fun endUploadState() {
        if (activeUploadCount.decrementAndGet() == 0) _state.update { it.copy(isUploading = false) }
    }

    /**
     * Returns the transformed copy, or null when no file has this id. update may rerun the lambda
     * under contention, and updated ends up holding the last run's value.
     */
    private fun updateFile(id: String, transform: (OtgCameraFile) -> OtgCameraFile): OtgCameraFile? {
        var updated: OtgCameraFile? = null
        _files.update { files -> files.map { if (it.id == id) transform(it).also { new -> updated = new } else it } }
        return updated
    }

    /**
     * Called by RawPreviewGenerationTask once a preview file exists.
     */
    internal fun updateFileThumbnail(thumbnail: File, id: String) {
        updateFile(id) { it.copy(thumbnailFile = thumbnail) }
    }

    /** Extracts a RAW file's embedded JPEG once, as its thumbnail. */
    private fun generateRawPreview(file: OtgCameraFile) {
        // A preview needs an existing local copy of a RAW file. The || short-circuits, so only RAW
        // ids are ever added to rawPreviewJobs, and add() stops a second job for the same id.
        val local = file.localFile?.takeIf { it.exists() } ?: return
        if (OtgPhotoFormatMatcher.classify(file) != OtgPhotoFormatMatcher.PhotoKind.RAW || !rawPreviewJobs.add(file.id)) return
        // One cache file per id under cacheDir/otg_thumbs; stableId leaves only file-name-safe
        // characters.
        val cache = File(File(appContext.cacheDir, "otg_thumbs"), "${file.id}_preview.jpg")
        scope.launch(Dispatchers.IO) { RawPreviewGenerationTask(local, cache, this@OtgCameraController, file).run() }
    }

    /** Puts files the screen holds (phone copies, retries) into [files]; a file being uploaded keeps its state. */
    fun mergeLocalFiles(files: List<OtgCameraFile>) {
        _files.update { current -> mergeFiles(current, files, inFlightUploadIds) }
    }

    fun removeFile(id: String) {
        // Pending progress for the id is dropped before the entry is removed.
        progressBatcher.cancel(id)
        _files.update { files -> files.filterNot { it.id == id } }
    }

    /** Holds new shots back, e.g. while the history sheet is open. */
    suspend fun pauseLiveTransfer(): Result<Unit> {
        // The flag and the state are set before the adapter is asked, and they stay set whatever
        // the adapter returns.
        synchronized(liveBoundary) { liveBoundary.suspended = true }
        _state.update { it.copy(isLiveTransferSuspended = true) }
        return usbDeviceManager.vendorAdapter?.pauseLiveCapture() ?: Result.success(Unit)
    }

    /** What the camera holds now becomes the baseline, so nothing taken while paused counts as new. */
    suspend fun rebaselineLiveTransfer(): Result<Unit> {
        val adapter = usbDeviceManager.vendorAdapter
        val result = if (adapter != null) {
            // With a vendor adapter, the files it reports are absorbed as history through
            // addHistoricalFile.
            absorbHistoricalBaseline(adapter.rebaselineLiveCapture())
        } else resultOf {
            // Without an adapter, the whole current listing becomes the baseline.
            val listed = withContext(Dispatchers.IO) { usbDeviceManager.listFiles() }
            liveBoundary.addBaseline(listed.map(::stableId))
        }
        pausedBaselineReady = result.isSuccess
        return result
    }

    suspend fun resumeLiveTransfer(): Result<Unit> {
        // Without an adapter this succeeds at once; on failure the transfer stays suspended and
        // pausedBaselineReady keeps its value.
        val result = usbDeviceManager.vendorAdapter?.let { absorbHistoricalBaseline(it.resumeLiveCapture()) } ?: Result.success(Unit)
        if (result.isSuccess) {
            synchronized(liveBoundary) { liveBoundary.suspended = false }
            pausedBaselineReady = false
            _state.update { it.copy(isLiveTransferSuspended = false) }
        }
        return result
    }

    suspend fun loadHistoricalThumbnail(file: OtgCameraFile): Result<File> = resultOf {
        // Rebuilds the camera-side descriptor from the stored fields to ask for the thumbnail.
        val cameraFile = CameraFile(file.handle, file.name, file.path, file.size, file.format, file.dateModifiedSeconds, file.isVideo)
        val thumbnail = withContext(Dispatchers.IO) { loadThumbnailFile(cameraFile) } ?: error("缩略图读取失败")
        _historicalFiles.update { list -> list.map { if (it.id == file.id) it.copy(thumbnailFile = thumbnail) else it } }
        thumbnail
    }

    /**
     * An id that is not in the catalog fails at once, without touching the camera.
     */
    suspend fun historicalThumbnail(imageId: String): Result<File> =
        _historicalFiles.value.firstOrNull { it.id == imageId }?.let { loadHistoricalThumbnail(it) }
            ?: Result.failure(IllegalStateException("相机照片不存在"))

    /** Copies one catalog photo to the phone. */
    suspend fun downloadHistoricalFile(id: String, onProgress: (Int) -> Unit): Result<OtgCameraFile> = resultOf {
        val file = _historicalFiles.value.firstOrNull { it.id == id } ?: error("相机照片不存在")
        downloadOriginal(file, onProgress)
    }

    /** Copies the chosen catalog photos to the phone; fails only when none came. */
    suspend fun importHistoricalPhotos(files: List<OtgCameraFile>): Result<List<OtgCameraFile>> = resultOf {
        // Each file has its own resultOf, so a failed file is skipped silently. An empty input
        // returns an empty success, and the call fails only when every file failed.
        val imported = files.mapNotNull { file -> resultOf { downloadOriginal(file) {} }.getOrNull() }
        if (imported.isEmpty() && files.isNotEmpty()) error("导入失败，请稍后重试")
        imported
    }

    private suspend fun downloadOriginal(file: OtgCameraFile, onProgress: (Int) -> Unit): OtgCameraFile {
        val local = withContext(Dispatchers.IO) { copyCameraOriginal(file, onProgress) } ?: error("相机文件读取失败")
        // The target album is liveTargetAlbumId at the time of the download.
        return file.copy(localFile = local, targetAlbumId = liveTargetAlbumId)
    }

    /** A real cancellation goes on; an adapter refusing with a CancellationException (Sony while paused) is a failure. */
    private suspend fun <T> resultOf(block: suspend () -> T): Result<T> = try {
        // Only Exception subclasses are caught; other Throwables pass through.
        Result.success(block())
    } catch (e: CancellationException) {
        currentCoroutineContext().ensureActive()
        Result.failure(e)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The copy must be non-empty, and it must match the camera's size when that size is positive;
     * for example, a size of 0 with a 5000-byte local copy counts as complete.
     */
    internal fun isCompleteLocalCopy(file: OtgCameraFile, local: File): Boolean =
        local.exists() && local.length() > 0L && (file.size <= 0L || local.length() == file.size)

    /** Reads the camera again; files outside the baseline are new shots. */
    fun refreshFiles() {
        // Without a ready catalog there is no recorded baseline, so refreshing would judge files
        // against an empty boundary.
        if (!_state.value.isCatalogReady) return
        scope.launch {
            _state.update { it.copy(isRefreshing = true) }
            try {
                val adapter = usbDeviceManager.vendorAdapter
                val listed = adapter?.listRecentFiles() ?: withContext(Dispatchers.IO) { usbDeviceManager.listFiles() }
                // Oldest first, because onCameraFileAdded prepends: the newest file ends up at the
                // top of the list.
                listed.sortedBy { it.dateModified }.forEach(::onCameraFileAdded)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _events.tryEmit(OtgTransferEvent.Error(e.message ?: "刷新相机文件失败", e))
            } finally {
                _state.update { it.copy(isRefreshing = false) }
            }
        }
    }

    /** A shot the camera reports: when new, it joins the list, and goes up when live upload is on. */
    internal fun onCameraFileAdded(cameraFile: CameraFile) {
        val file = toOtgCameraFile(cameraFile)
        if (!liveBoundary.admit(file.id)) return
        // Prepends only an id that is not already listed, so a repeated report does not duplicate
        // an entry.
        _files.update { list -> if (list.any { it.id == file.id }) list else listOf(file) + list }
        _events.tryEmit(OtgTransferEvent.FileAdded(file))
        // A file with no album stays listed and is neither copied nor uploaded.
        if (file.targetAlbumId == null) return
        scope.launch { if (autoUploadLiveCapture) scheduleLiveUpload(file) else importLatestOriginal(file) }
    }

    /**
     * Collection runs until the adapter's flow ends or the returned job is cancelled.
     */
    internal fun launchVendorEventCollector(scope: CoroutineScope, adapter: VendorCameraAdapter): Job = scope.launch {
        adapter.events().collect { event ->
            when (event) {
                is VendorCameraEvent.FileAdded -> onCameraFileAdded(event.file)
                is VendorCameraEvent.HistoricalFileDiscovered -> addHistoricalFile(event.file, event.replaces)
                is VendorCameraEvent.Error -> _events.tryEmit(OtgTransferEvent.Error(event.message, event.cause))
                // The identity check makes a stale adapter's Disconnected event harmless to a
                // newer session.
                VendorCameraEvent.Disconnected -> if (usbDeviceManager.vendorAdapter === adapter) disconnect()
            }
        }
    }

    /** Files a vendor adapter found while live capture was paused are old files, not new shots. */
    internal fun absorbHistoricalBaseline(result: Result<VendorLiveCaptureBaseline>): Result<Unit> =
        result.map { baseline -> baseline.historicalFiles.forEach { addHistoricalFile(it.file, it.replaces) } }

    private fun addHistoricalFile(cameraFile: CameraFile, replaces: CameraFile?) {
        val file = toOtgCameraFile(cameraFile)
        // The replaced file's id leaves both the pending map and the catalog, and the new file
        // goes first in the catalog and into the baseline.
        val replacedId = replaces?.let(::stableId)
        replacedId?.let(pendingHistoricalFilesById::remove)
        pendingHistoricalFilesById[file.id] = file
        liveBoundary.addBaseline(listOf(file.id))
        _historicalFiles.update { list -> listOf(file) + list.filter { it.id != file.id && it.id != replacedId } }
    }

    internal fun toOtgCameraFile(file: CameraFile): OtgCameraFile {
        // clientPhotoId is a name-based UUID of deviceId and id, so the same camera file on the
        // same device always yields the same value.
        val id = stableId(file)
        return OtgCameraFile(
            id = id,
            handle = file.handle,
            name = file.name,
            path = file.path,
            size = file.size,
            format = file.format,
            dateModifiedSeconds = file.dateModified,
            isVideo = file.isVideo,
            thumbnailFile = null,
            targetAlbumId = liveTargetAlbumId,
            origin = OtgCameraFileOrigin.LIVE,
            clientPhotoId = UUID.nameUUIDFromBytes("${_state.value.deviceId}|$id".toByteArray()).toString(),
        )
    }

    /** A file name that stays the same for one camera object. */
    internal fun stableId(file: CameraFile): String =
        "${file.handle}_${file.dateModified}_${file.path.hashCode().toUInt().toString(16)}_${file.name}"
            .replace(Regex("[^A-Za-z0-9._-]"), "_")

    companion object {
        const val ACTION_USB_PERMISSION = "com.dalnovik.follow.otg.USB_PERMISSION"

        // The safe cast gives null when the helper returns anything other than a UsbDevice.
        fun extractUsbDevice(intent: Intent): UsbDevice? = UsbDeviceIntentHelper.getUsbDevice(intent) as? UsbDevice

        /** A file whose local copy exists (or that came from the phone) can be uploaded without the camera. */
        fun canContinueAfterCameraDisconnect(file: OtgCameraFile): Boolean =
            file.origin == OtgCameraFileOrigin.LOCAL ||
                file.localFile?.let { it.exists() && it.length() > 0L } == true

        /** [incoming] replaces the same ids in [current] (unless in flight); new ids go first. */
        fun mergeFiles(current: List<OtgCameraFile>, incoming: List<OtgCameraFile>, inFlight: Set<String>): List<OtgCameraFile> {
            // For example, current [A, B], incoming [B', C] and inFlight {B} give [C, A, B]; with
            // B not in flight, the result is [C, A, B'].
            val incomingById = incoming.associateBy { it.id }
            val currentIds = current.mapTo(HashSet()) { it.id }
            val kept = current.map { file -> incomingById[file.id]?.takeUnless { file.id in inFlight } ?: file }
            return incoming.filter { it.id !in currentIds }.distinctBy { it.id } + kept
        }

        fun traceIdentity(file: OtgCameraFile): String =
            "id=${file.id} name=${file.name} status=${file.status} album=${file.targetAlbumId}"
    }

    /**
     * 打开指定 USB 设备。
     */
    fun openDevice(device: UsbDevice) {
        // getDeviceIdentifier and getDeviceDisplayName are called outside the lock, before any
        // open work starts.
        scope.launch {
            val identifier = UsbDeviceManager.getDeviceIdentifier(device)
            val displayName = UsbDeviceManager.getDeviceDisplayName(device)

            val opened = withContext(Dispatchers.IO) {
                // Locking the manager keeps close, the choice of adapter and the open steps
                // together against any other block that locks it; close releases any previous
                // device first.
                synchronized(usbDeviceManager) {
                    usbDeviceManager.close()
                    usbDeviceManager.currentDevice = device
                    // 优先使用第一个支持该设备的厂商适配器
                    val vendorAdapter = usbDeviceManager.vendorCameraRegistry.factories
                        .firstOrNull { it.supports(device) }
                        ?.create(usbDeviceManager.context, device)
                    if (vendorAdapter != null) {
                        usbDeviceManager.vendorAdapter = vendorAdapter
                        usbDeviceManager.accessMode = DeviceAccessMode.VENDOR
                        android.util.Log.i(
                            "UsbDeviceManager",
                            "Device opened via vendor adapter: ${vendorAdapter.displayName}"
                        )
                        true
                    } else {
                        // Fallback order: an MTP interface tries MTP and then mass storage if that
                        // interface exists; mass storage alone tries only that; with neither, MTP
                        // and then mass storage (with false) are tried. currentDevice is cleared
                        // whenever every try fails.
                        val hasMtp = UsbDeviceManager.hasMtpInterface(device)
                        val hasMsc = UsbDeviceManager.hasMassStorageInterface(device)
                        when {
                            hasMtp -> {
                                if (!usbDeviceManager.openAsMtp(device) &&
                                    (!hasMsc || !usbDeviceManager.openAsMassStorage(true))
                                ) {
                                    usbDeviceManager.currentDevice = null
                                    false
                                } else true
                            }
                            hasMsc -> {
                                if (!usbDeviceManager.openAsMassStorage(true)) {
                                    usbDeviceManager.currentDevice = null
                                    false
                                } else true
                            }
                            else -> {
                                if (!usbDeviceManager.openAsMtp(device) &&
                                    !usbDeviceManager.openAsMassStorage(false)
                                ) {
                                    usbDeviceManager.currentDevice = null
                                    false
                                } else true
                            }
                        }
                    }
                }
            }

            // On failure the per-connection state of the previous device is reset before
            // returning. The previous device was already closed above.
            if (!opened) {
                // disconnect rebuilds the state first, so the message set just after survives it.
                disconnect()
                _events.tryEmit(OtgTransferEvent.Error("\u65e0\u6cd5\u8fde\u63a5\u76f8\u673a\uff0c\u8bf7\u91cd\u65b0\u63d2\u62d4\u540e\u518d\u8bd5", null))
                _state.update { it.copy(message = "\u65e0\u6cd5\u8fde\u63a5\u76f8\u673a") }
                return@launch
            }

            // A null access mode maps to a null OtgAccessMode.
            val mode = when (usbDeviceManager.accessMode) {
                DeviceAccessMode.MTP -> OtgAccessMode.MTP
                DeviceAccessMode.FILESYSTEM -> OtgAccessMode.FILESYSTEM
                DeviceAccessMode.VENDOR -> OtgAccessMode.VENDOR
                null -> null
            }

            // The same per-connection reset as in disconnect, done only after a successful open.
            liveBoundary.reset()
            pendingHistoricalFilesById.clear()
            pausedBaselineReady = false
            _historicalFiles.value = emptyList()

            // 无适配器品牌时按 USB 厂商 ID 识别
            val brand = usbDeviceManager.vendorAdapter?.brand
                ?: when (device.vendorId) {
                    1193 -> OtgCameraBrand.CANON
                    1200 -> OtgCameraBrand.NIKON
                    1356 -> OtgCameraBrand.SONY
                    else -> OtgCameraBrand.UNKNOWN
                }

            val isVendor = usbDeviceManager.accessMode == DeviceAccessMode.VENDOR
            // The first positional argument is true only for non-vendor access modes.
            _state.value = OtgCameraState(
                !isVendor,
                identifier,
                displayName,
                mode,
                isUploading = activeUploadCount.get() > 0,
                cameraBrand = brand
            )

            when (usbDeviceManager.accessMode) {
                DeviceAccessMode.VENDOR -> {
                    // The previous monitor is cancelled before a new one starts; if the adapter is
                    // null, the launch ends here.
                    monitorJob?.cancel()
                    val adapter = usbDeviceManager.vendorAdapter ?: return@launch
                    monitorJob = scope.launch {
                        // This branch emits no Connected event and starts no catalog load; those
                        // happen only in the MTP and filesystem branch below.
                        runVendorMonitoring(adapter, this@OtgCameraController, identifier)
                    }
                }
                DeviceAccessMode.MTP,
                DeviceAccessMode.FILESYSTEM -> {
                    _events.tryEmit(OtgTransferEvent.Connected(displayName, mode))
                    // The catalog is loaded in its own coroutine, and its first result becomes the
                    // live-capture baseline.
                    scope.launch { loadHistoricalCatalog() }
                }
                null -> Unit
            }
        }
    }
}
