/*
 * Opens a short-lived PTP session and walks every storage's candidate root directories
 * breadth-first. It keeps the non-folder objects that the mapper accepts as images and returns
 * them newest first.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile

/** 列出内存 Storage 中的图片文件（最新优先）。 */
internal suspend fun NikonCameraAdapter.listRecentFilesWork(): List<CameraFile> =
    withTransientPtpSession("list recent images") {
        // Each storage ID adds the files under each root it resolves through getObjectHandles, so
        // all storages are merged before the single sort.
        discoverStorageIds()
            .flatMap { sid ->
                objectRoots.candidateDirectories { session.getObjectHandles(sid, 0, it) }.flatMap { rootHandle ->
                    session.breadthFirstObjects(sid, rootHandle)
                        .filter { !it.isFolder }
                        .mapNotNull { toImageCameraFile(deviceInfo.id, it, storageId = sid) }
                }
            }
            .sortedByDescending { it.modifiedAtSeconds }
    }.onFailure { e ->
        AppFileLogger.w("NikonCameraAdapter", "Nikon listRecentFiles failed", e)
    }.let { result ->
        val list = result.getOrElse { throw it }
        // This is reached only on success, since a failure was logged as a warning above and then
        // rethrown by getOrElse.
        AppFileLogger.i("NikonCameraAdapter", "Nikon listRecentFiles: returning ${list.size} image file(s)")
        list
    }
