package cn.dalnovik.flyotg.usb

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.mtp.MtpDevice
import android.os.Environment
import android.util.Log

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraRegistry

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow


/**
 * Manages connected USB devices and provides a unified API for listing files,
 * detecting storage volumes, and streaming data regardless of the underlying
 * access mode (MTP vs filesystem).
 */
class UsbDeviceManager(
    internal val context: Context,
    internal val vendorCameraRegistry: VendorCameraRegistry
) {
    internal val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    /**
     * With 64 extra slots and DROP_OLDEST, emitting never suspends. Slow collectors lose the
     * oldest events, and there is no replay, so late subscribers miss earlier ones.
     */
    val cameraEvents = MutableSharedFlow<CameraEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** Currently open USB device */
    var currentDevice: UsbDevice? = null

    /** How the current device is accessed */
    var accessMode: DeviceAccessMode? = null

    /** Mount path for filesystem-mode devices */
    private var mountPath: File? = null

    /** Optional vendor adapter for advanced operations */
    var vendorAdapter: VendorCameraAdapter? = null

    /**
     * Check if a USB device is a supported camera (MTP/PTP class, mass storage,
     * or matching vendor adapter).
     */
    fun isSupportedDevice(device: UsbDevice): Boolean {
        val hasVendorAdapter = vendorCameraRegistry.factories.any { it.supports(device) }
        // A matching vendor adapter is enough on its own, so devices without MTP or mass-storage
        // interfaces can still be supported.
        if (hasVendorAdapter) return true

        return hasMtpInterface(device) || hasMassStorageInterface(device)
    }

    /**
     * Close all connections and free resources.
     */
    @Synchronized
    fun close() {
        // Only state is cleared here. MTP sessions are opened per operation, so no connection is
        // held open.
        vendorAdapter = null
        mountPath = null
        accessMode = null
        currentDevice = null
    }

    /**
     * List files on the camera.
     *
     * @param limit if non-null and > 0, walk storages and handles in reverse order
     *   and stop as soon as [limit] entries have been collected. If null or ≤ 0,
     *   list every file.
     */
    @Synchronized
    fun listFiles(limit: Int? = null): List<CameraFile> {
        // A null accessMode means the device was never opened or was closed, and gives an empty
        // list.
        return when (accessMode) {
            DeviceAccessMode.MTP -> listMtpFiles(limit)
            DeviceAccessMode.FILESYSTEM -> {
                val storagePath = mountPath
                if (storagePath == null) {
                    emptyList()
                } else {
                    val files = mutableListOf<CameraFile>()
                    listFilesystemRecursive(storagePath, files)
                    // limit is not applied in filesystem mode. Every matching file is returned,
                    // newest first.
                    files.sortedByDescending { it.dateModified }
                }
            }
            else -> emptyList()
        }
    }

    /**
     * Each call opens its own USB connection and MTP session and closes both in finally. No
     * session outlives the call.
     */
    fun listMtpFiles(limit: Int? = null): List<CameraFile> {
        val device = currentDevice ?: return emptyList()
        // openDevice returns null when the device cannot be opened, and that case yields an empty
        // list.
        val usbConnection = usbManager.openDevice(device) ?: return emptyList()

        val mtpDevice = MtpDevice(device)
        try {
            if (!mtpDevice.open(usbConnection)) {
                AppFileLogger.w(TAG, "Failed to open MTP session: ${getDeviceDisplayName(device)}", null)
                return emptyList()
            }

            val files = mutableListOf<CameraFile>()
            val storageIds = mtpDevice.storageIds ?: return emptyList()

            // In limit mode, storages and handles are walked in reverse, so the result holds the
            // newest files among those visited. Sorting by dateModified happens only after the walk
            // stops.
            val sorted = if (limit != null && limit > 0) {
                // Early-exit mode: stop as soon as we have enough recent files
                for (storageId in storageIds.reversed()) {
                    // toUInt makes negative ids print as unsigned hex. For example, 0x00010001
                    // becomes "storage_10001" and -1 becomes "storage_ffffffff".
                    val storageHex = storageId.toUInt().toString(16)
                    val done = listRecentMtpRecursive(mtpDevice, storageId, -1, "storage_$storageHex", files, limit)
                    if (done) break
                }
                // The pair of handle and path is the identity used for deduplication, so
                // take(limit) may return fewer than limit entries when duplicates were dropped.
                files.distinctBy { it.handle to it.path }
                    .sortedByDescending { it.dateModified }   // newest first
                    .take(limit)
            } else {
                // Full-scan mode
                for (storageId in storageIds) {
                    val storageHex = storageId.toUInt().toString(16)
                    listMtpRecursive(mtpDevice, storageId, -1, "storage_$storageHex", files)
                }
                files.distinctBy { it.handle to it.path }.sortedByDescending { it.dateModified }
            }
            return sorted
        } catch (e: Exception) {
            AppFileLogger.w(TAG, "MTP session failed: ${getDeviceDisplayName(device)}", e)
            return emptyList()
        } finally {
            try {
                mtpDevice.close()
            } catch (_: Exception) {
            }
            try {
                usbConnection.close()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Recursively list image/video files in an MTP device.
     */
    private fun listMtpRecursive(
        device: MtpDevice,
        storageId: Int,
        parentHandle: Int,
        currentPath: String,
        results: MutableList<CameraFile>
    ) {
        val handles = device.getObjectHandles(storageId, 0, parentHandle) ?: return

        for (handle: Int in handles) {
            val info = device.getObjectInfo(handle) ?: continue
            // The path is a display key rooted at "storage_<hex>", not a filesystem path. MTP
            // downloads locate the object by handle.
            val path = if (currentPath.isEmpty()) info.name else "$currentPath/${info.name}"

            // Directory — recurse
            if (info.format == 0x3001) {
                listMtpRecursive(device, storageId, handle, path, results)
                continue
            }

            // File — check if image or video
            val ext = info.name.substringAfterLast('.').lowercase()
            // A file is kept if either its object format or its extension matches. It counts as
            // video if either signal says video, even when the format is an image format.
            val isProtocolImage = info.format in MTP_IMAGE_FORMATS
            val isProtocolVideo = info.format in MTP_VIDEO_FORMATS
            if (isProtocolImage || isProtocolVideo || ext in IMAGE_EXTENSIONS || ext in VIDEO_EXTENSIONS) {
                results.add(
                    CameraFile(
                        handle = handle,
                        name = info.name,
                        path = path,
                        size = info.compressedSize.toLong(),
                        format = info.format,
                        dateModified = info.dateModified,
                        isVideo = isProtocolVideo || ext in VIDEO_EXTENSIONS
                    )
                )
            }
        }
    }

    /**
     * Walks MTP handles in HANDLE-REVERSE order (newest files first) and stops
     * as soon as [results] reaches [limit] entries. Returns true if limit reached.
     */
    private fun listRecentMtpRecursive(
        device: MtpDevice,
        storageId: Int,
        parentHandle: Int,
        currentPath: String,
        results: MutableList<CameraFile>,
        limit: Int
    ): Boolean {
        val handles = device.getObjectHandles(storageId, 0, parentHandle) ?: return false
        for (handle: Int in handles.reversed()) {
            val info = device.getObjectInfo(handle) ?: continue
            val path = if (currentPath.isEmpty()) info.name else "$currentPath/${info.name}"
            // 0x3001 is the MTP Association format, used for folders.
            if (info.format == 0x3001) {
                val done = listRecentMtpRecursive(device, storageId, handle, path, results, limit)
                // A nested walk that reached the limit stops every enclosing level as well.
                if (done) return true
                continue
            }
            val ext = info.name.substringAfterLast('.').lowercase()
            val isProtocolImage = info.format in MTP_IMAGE_FORMATS
            val isProtocolVideo = info.format in MTP_VIDEO_FORMATS
            if (isProtocolImage || isProtocolVideo || ext in IMAGE_EXTENSIONS || ext in VIDEO_EXTENSIONS) {
                results.add(
                    CameraFile(
                        handle = handle,
                        name = info.name,
                        path = path,
                        size = info.compressedSize.toLong(),
                        format = info.format,
                        dateModified = info.dateModified,
                        isVideo = isProtocolVideo || ext in VIDEO_EXTENSIONS
                    )
                )
                // The check runs after each add, so the walk collects exactly limit entries before
                // stopping.
                if (results.size >= limit) return true
            }
        }
        return false
    }

    /**
     * Open device as MTP. Just records the access mode preference;
     * actual MTP connections are opened per-operation.
     */
    fun openAsMtp(device: UsbDevice): Boolean {
        // Only the interface class is checked. No connection or permission is tested here.
        if (!hasMtpInterface(device)) return false

        accessMode = DeviceAccessMode.MTP
        Log.i(TAG, "Device marked as MTP-capable (no session opened): ${getDeviceDisplayName(device)}")
        return true
    }

    // ── Mass Storage Access ─────────────────────────────────────────────────

    /**
     * Open the device as a mass storage (filesystem) device by detecting its mount path.
     *
     * @param retry If true, wait and re-check for mount path with escalating
     *   intervals: 0ms → 1s → 2s → 3s → 4s (5 total attempts, up to ~10s).
     */
    fun openAsMassStorage(retry: Boolean = false): Boolean {
        // Values are waits before each attempt, not timestamps. The total sleep before the last
        // check is 0 + 1 + 2 + 3 + 4 = 10 s, blocking the calling thread.
        val delays = if (retry) longArrayOf(0L, 1000L, 2000L, 3000L, 4000L) else longArrayOf(0L)
        for (i in delays.indices) {
            val delay = delays[i]
            if (delay > 0) {
                Log.d(TAG, "Mount detection attempt ${i + 1}, waiting ${delay}ms...")
                try {
                    Thread.sleep(delay)
                } catch (e: InterruptedException) {
                    // The interrupt flag is restored so callers can still see the interrupt.
                    Thread.currentThread().interrupt()
                    AppFileLogger.w(TAG, "Sleep interrupted", e)
                    return false
                }
            }
            val mount = detectMountPath()
            if (mount != null) {
                mountPath = mount
                accessMode = DeviceAccessMode.FILESYSTEM
                Log.i(TAG, "Device opened in FILESYSTEM mode (attempt ${i + 1}), mount: ${mount.absolutePath}")
                return true
            }
        }
        AppFileLogger.w(TAG, "No USB mount path found after ${delays.size} attempts", null)
        return false
    }

    /**
     * Detect the mount path of a newly connected USB mass storage device.
     * Uses multiple detection strategies for maximum compatibility.
     */
    private fun detectMountPath(): File? {
        // Strategy 1: Use getExternalFilesDirs to find external storage dirs
        // The paths are usually like /storage/XXXX/Android/data/PACKAGE/files
        try {
            // Entries can be null for volumes that are not currently available, hence the
            // null-safe access below.
            val dirs = context.getExternalFilesDirs(null)
            for (dir in dirs) {
                dir?.let {
                    val path = it.absolutePath
                    // Must not be in the internal "emulated" slot
                    if (!path.startsWith(Environment.getExternalStorageDirectory().absolutePath)) {
                        // Strip /Android/data/PACKAGE/files to get the mount root
                        val idx = path.indexOf("/Android/")
                        // idx > 0 also rejects a path that would start directly with "/Android/".
                        if (idx > 0) {
                            val mountRoot = File(path.substring(0, idx))
                            if (mountRoot.exists() && mountRoot.canRead()) {
                                Log.i(TAG, "Strategy 1 (getExternalFilesDirs): found ${mountRoot.absolutePath}")
                                return mountRoot
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppFileLogger.w(TAG, "Strategy 1 failed", e)
        }

        // Strategy 2: Scan /storage/ for non-emulated, non-self directories
        val storageRoot = File("/storage")
        if (storageRoot.exists()) {
            val entries = storageRoot.listFiles()
            if (entries != null) {
                // Empty or unlistable directories are excluded, because listFiles returning null
                // fails the check.
                val candidates = entries.filter { entry ->
                    entry.isDirectory &&
                        entry.name != "emulated" &&
                        entry.name != "self" &&
                        entry.canRead() &&
                        entry.listFiles()?.isNotEmpty() == true
                }
                // Pick the most recently modified candidate
                val mostRecent = candidates.maxByOrNull { it.lastModified() }
                if (mostRecent != null) {
                    Log.i(TAG, "Strategy 2 (/storage/): found ${mostRecent.absolutePath}")
                    return mostRecent
                }
            }
        }

        // Strategy 3: Parse /proc/mounts for USB-mounted paths
        try {
            val mountsContent = File("/proc/mounts").readText()
            // Group 1 is the mount point under /storage or /mnt whose filesystem type is followed
            // by whitespace. For example, "/dev/block/x /mnt/media_rw/ABCD-1234 vfat rw 0 0"
            // yields "/mnt/media_rw/ABCD-1234".
            val mountLineRegex = Regex("""\S+\s+(/(?:storage|mnt)/\S+)\s+(vfat|exfat|ntfs|fuseblk|sdcardfs|fuse)\s""")
            val matches = mountLineRegex.findAll(mountsContent)
            for (match in matches) {
                val mountPoint = match.groupValues[1]
                if (!mountPoint.contains("emulated")) {
                    val file = File(mountPoint)
                    if (file.exists() && file.canRead() && file.isDirectory) {
                        Log.i(TAG, "Strategy 3 (/proc/mounts): found ${file.absolutePath}")
                        return file
                    }
                }
            }
        } catch (e: Exception) {
            AppFileLogger.w(TAG, "Strategy 3 failed", e)
        }

        // Strategy 4: Try common paths in order
        val possiblePaths = listOf(
            "/mnt/usb_storage",
            "/mnt/media_rw",
            "/mnt/usb"
        )
        for (path in possiblePaths) {
            val dir = File(path)
            if (dir.exists()) {
                val children = dir.listFiles()
                if (children != null) {
                    // The first readable subdirectory in listing order is returned. listFiles
                    // gives no ordering guarantee.
                    children.firstOrNull { it.isDirectory && it.canRead() }?.let {
                        Log.i(TAG, "Strategy 4 (common paths): found ${it.absolutePath}")
                        return it
                    }
                }
            }
        }

        // Strategy 5 (fallback): StorageManager.storageVolumes
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as android.os.storage.StorageManager
            for (volume in storageManager.storageVolumes) {
                if (volume.isRemovable) {
                    // From API 30, StorageVolume exposes its directory. Older releases reach the
                    // hidden getPath through reflection.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        val dir = volume.directory
                        if (dir?.exists() == true && dir.canRead()) {
                            Log.i(TAG, "Strategy 5 (StorageManager API 30+): found ${dir.absolutePath}")
                            return dir
                        }
                    } else {
                        try {
                            val pathField = volume::class.java.getMethod("getPath")
                            val volumePath = pathField.invoke(volume) as? String
                            if (volumePath != null) {
                                val dir = File(volumePath)
                                if (dir.exists() && dir.canRead()) {
                                    Log.i(TAG, "Strategy 5 (StorageManager reflection): found ${dir.absolutePath}")
                                    return dir
                                }
                            }
                        } catch (e: Exception) {
                            // A reflection failure on one volume is logged, and the remaining
                            // volumes are still tried.
                            AppFileLogger.w(TAG, "StorageManager reflection failed", e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppFileLogger.w(TAG, "Strategy 5 failed", e)
        }

        AppFileLogger.w(TAG, "All mount path detection strategies failed", null)
        return null
    }

    /**
     * Stream-download a file to disk using the current access mode.
     * @return true if completed fully; on failure the output file is deleted.
     */
    fun streamToFile(
        file: CameraFile,
        dest: File,
        shouldStop: () -> Boolean = { false },
        onProgress: (Int) -> Unit = {}
    ): Boolean = synchronized(this) {
        // The parent directory is created for both modes, and the mkdirs result is ignored.
        dest.parentFile?.mkdirs()
        when (accessMode) {
                DeviceAccessMode.MTP -> streamMtpToFile(file, dest, shouldStop, onProgress)
            DeviceAccessMode.FILESYSTEM -> {
                try {
                    val src = File(file.path)
                    // In filesystem mode, file.path is the absolute path recorded during listing.
                    // The copy does not consult shouldStop or call onProgress.
                    src.copyTo(dest, overwrite = true)
                    true
                } catch (e: Exception) {
                    AppFileLogger.e(TAG, "Filesystem stream failed: ${file.path}", e)
                    // The failed copy's partial output is removed, matching the MTP branch.
                    dest.delete()
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Stream-download a file from an MTP device.
     * Opens a fresh USB connection, streams in chunks, checks [shouldStop] between chunks
     * and reports progress. [dest] is deleted unless the download completed.
     * @return true if streaming completed fully, false if cancelled or failed.
     */
    private fun streamMtpToFile(
        file: CameraFile,
        dest: File,
        shouldStop: () -> Boolean = { false },
        onProgress: (Int) -> Unit = {}
    ): Boolean {
        val device = currentDevice
        // Stays null when there is no current device, the device cannot be opened or the session
        // fails to open. All of these end in false with dest deleted.
        var completed: Boolean? = null
        if (device != null) {
            val usbConnection = usbManager.openDevice(device)
            if (usbConnection != null) {
                val mtpDevice = MtpDevice(device)
                try {
                    if (!mtpDevice.open(usbConnection)) {
                        AppFileLogger.w(TAG, "Failed to open MTP session: ${getDeviceDisplayName(device)}", null)
                    } else {
                        val chunkSize = 512 * 1024
                        val buffer = ByteArray(chunkSize)
                        // use closes the output stream before the finally block closes the
                        // session, so dest is fully flushed or closed before the delete decision
                        // below.
                        completed = BufferedOutputStream(FileOutputStream(dest)).use { out ->
                            var written = 0L
                            val totalSize = file.size
                            var stopped = false
                            while (written < totalSize) {
                                if (shouldStop()) {
                                    stopped = true
                                    break
                                }
                                // Each request asks for at most one chunk and never past the end.
                                // For a 1,300,000-byte file the reads are 524,288, 524,288 and
                                // then 251,424 bytes.
                                val toRead = minOf(chunkSize.toLong(), totalSize - written).toInt()
                                val n = mtpDevice.getPartialObject(file.handle, written, toRead.toLong(), buffer)
                                // A zero or negative count ends the loop early. Then written stays
                                // below totalSize, the result is false and dest is deleted.
                                if (n <= 0) break
                                out.write(buffer, 0, n.toInt())
                                written += n
                                if (totalSize > 0) {
                                    // Percent of bytes written so far. After the first chunk of a
                                    // 1,300,000-byte file this is 524,288 / 1,300,000 × 100 ≈
                                    // 40.3, reported as 40.
                                    val pct = (written.toFloat() / totalSize * 100).toInt()
                                    onProgress(pct.coerceIn(0, 100))
                                }
                                // Short pause between chunks
                                if (written < totalSize) {
                                    try {
                                        Thread.sleep(25)
                                    } catch (e: InterruptedException) {
                                        Thread.currentThread().interrupt()
                                        AppFileLogger.w(TAG, "Sleep interrupted", e)
                                        stopped = true
                                        break
                                    }
                                }
                            }
                            // True only when the caller did not stop and every byte was written. A
                            // zero-size file skips the loop and counts as complete, leaving an
                            // empty dest in place.
                            !stopped && written >= totalSize
                        }
                    }
                } catch (e: Exception) {
                    AppFileLogger.w(TAG, "MTP session failed: ${getDeviceDisplayName(device)}", e)
                    completed = null
                } finally {
                    // Close failures are swallowed so the second close still runs and the result
                    // computed above is kept.
                    try { mtpDevice.close() } catch (_: Exception) {}
                    try { usbConnection.close() } catch (_: Exception) {}
                }
            }
        }
        val result = completed ?: false
        // Any outcome other than a full transfer removes the partial file, so callers never see a
        // truncated dest reported as present.
        if (!result) dest.delete()
        return result
    }

    companion object {
        private const val TAG = "UsbDeviceManager"

        /** Image file extensions. */
        @JvmField
        val IMAGE_EXTENSIONS = setOf(
            "jpg", "jpeg", "png", "bmp", "gif", "tiff", "tif",
            "dng", "cr2", "cr3", "nef", "arw", "orf", "rw2",
            "raw", "raf", "heic", "heif", "hif", "webp"
        )

        /** Video file extensions. */
        @JvmField
        val VIDEO_EXTENSIONS = setOf(
            "mp4", "mov", "avi", "mkv", "wmv", "flv",
            "3gp", "mpeg", "mpg", "m4v", "mts", "m2ts"
        )

        /** Protocol-level image formats (MTP/PTP standard object formats). */
        @JvmField
        val MTP_IMAGE_FORMATS = setOf(
            0x3801, // EXIF/JPEG
            0x3808, // JFIF
            0x3804, // BMP
            0x380B, // PNG
            0x380D, // TIFF
            0x3807, // GIF
            0x3800, // Undefined image
            0x380D  // TIFF
        )

        /** Protocol-level video formats. */
        @JvmField
        val MTP_VIDEO_FORMATS = setOf(
            0xB982, // MP4 container
            0x300A, // AVI
            0x300B, // MPEG
            0xB984, // 3GP container
            0xB981  // WMV
        )

        /**
         * Walk a filesystem directory tree and collect all image/video files.
         */
        private fun listFilesystemRecursive(dir: File, results: MutableList<CameraFile>) {
            dir.listFiles()?.forEach { item ->
                if (item.isDirectory) {
                    // Hidden directories are skipped, but hidden files in visited directories are
                    // still listed.
                    if (!item.name.startsWith(".")) {
                        listFilesystemRecursive(item, results)
                    }
                } else if (item.isFile) {
                    val ext = item.extension.lowercase()
                    val isImage = ext in IMAGE_EXTENSIONS
                    val isVideo = ext in VIDEO_EXTENSIONS
                    if (isImage || isVideo) {
                        results.add(
                            CameraFile(
                                handle = 0,
                                name = item.name,
                                path = item.absolutePath,
                                size = item.length(),
                                format = 0,
                                dateModified = item.lastModified() / 1000,
                                isVideo = isVideo
                            )
                        )
                    }
                }
            }
        }

        /**
         * Get a display name for a USB device.
         */
        fun getDeviceDisplayName(device: UsbDevice): String {
            // A blank product name falls back to the decimal ids. For example, vendor 1200 and
            // product 1234 give "USB Device (1200:1234)".
            return device.productName?.takeIf { it.isNotBlank() }
                ?: "USB Device (${device.vendorId}:${device.productId})"
        }

        /**
         * Get the device identifier (vendorId:productId) for matching.
         */
        fun getDeviceIdentifier(device: UsbDevice): String {
            return "${device.vendorId}:${device.productId}"
        }

        /**
         * Check if device has a mass storage interface.
         */
        fun hasMassStorageInterface(device: UsbDevice): Boolean {
            for (i in 0 until device.interfaceCount) {
                if (device.getInterface(i).interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    return true
                }
            }
            return false
        }

        /**
         * Check if device has an MTP (Still Image / PTP) interface.
         */
        fun hasMtpInterface(device: UsbDevice): Boolean {
            for (i in 0 until device.interfaceCount) {
                // Class 6 is the USB still-image class, which PTP and MTP cameras expose.
                if (device.getInterface(i).interfaceClass == 6) return true
            }
            return false
        }
    }
}
