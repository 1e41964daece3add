/*
 * Lists the camera's supported image and video files by asking every storage for its object
 * handles through standard PTP operations, then reading each object's info from the newest handle
 * backwards and keeping non-folder objects with a supported extension. On the first call it also
 * adds every handle it found to seenHandles and marks the baseline as seeded.
 */
package cn.dalnovik.flyotg.vendor.canon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import kotlinx.coroutines.yield

internal suspend fun CanonEosAdapter.listRecentFilesBody(): List<CameraFile> {
    // Requires an open transport; otherwise check throws IllegalStateException before any request
    // is sent.
    check(transport != null) { "Canon 相机会话未连接" }
    val storageIds = fetchStorageIdsStdOrThrow()
    AppFileLogger.i("CanonEosAdapter", "Std GetStorageIDs: count=${storageIds.size} ids=${storageIds.joinToString { "0x" + it.toUInt().toString(16) }}")
    if (storageIds.isEmpty()) {
        return emptyList()
    }
    val limit = Int.MAX_VALUE
    val out = ArrayList<CameraFile>()
    val snapshotHandles = LinkedHashSet<Int>()
    var scannedInfoCalls = 0
    for (storageId in storageIds) {
        if (out.size >= limit) break
        val handles = snapshotStorageHandlesStdOrThrow(storageId).toIntArray()
        // Every handle is recorded here, including folders, unsupported files and handles whose
        // info request fails, so the baseline covers the whole catalog.
        snapshotHandles.addAll(handles.asIterable())
        AppFileLogger.i("CanonEosAdapter", "Std GetObjectHandles(0x${storageId.toUInt().toString(16)}): count=${handles.size}")
        if (handles.isEmpty()) {
            continue
        }
        var scanned = 0
        // 从最新的句柄开始倒序扫描
        for (i in handles.indices.reversed()) {
            if (scanned >= handles.size || out.size >= limit) break
            scanned++
            val handle = handles[i]
            // Only the first three info calls of the whole listing, counted across all storages,
            // run in verbose mode.
            val verbose = scannedInfoCalls < 3
            val info = runCatching { fetchObjectInfoStd(handle, verbose) }.getOrNull()
            if (verbose) scannedInfoCalls++
            // 单物体 GetObjectInfo 失败时不中断整次扫描
            if (info != null && info.ofc != 0x3001) {
                // For example, IMG_0001.CR3 gives cr3, and a name without a dot gives an empty
                // suffix.
                val suffix = info.filename.substringAfterLast(".", "").lowercase()
                if (suffix in CanonEosAdapter.SUPPORTED_EXTENSIONS) {
                    val lowered = info.filename.lowercase()
                    val isVideo = lowered.endsWith(".mp4") || lowered.endsWith(".mov")
                    out.add(
                        CameraFile(
                            handle,
                            info.filename,
                            info.filename,
                            info.size,
                            info.ofc,
                            info.modified,
                            isVideo,
                        ),
                    )
                    yield()
                }
            }
        }
    }
    if (!initialCatalogBaselineSeeded) {
        seenHandles.addAll(snapshotHandles)
        initialCatalogBaselineSeeded = true
        AppFileLogger.i("CanonEosAdapter", "Canon initial live baseline seeded: ${snapshotHandles.size} handle(s)")
    }
    AppFileLogger.i("CanonEosAdapter", "listRecentFiles: returning ${out.size} files")
    return out
}
