/*
 * Produces a verified local copy of a camera file by reusing a complete existing copy, or by
 * streaming into a hidden temp file through the current access mode and then moving it into place;
 * any failed step returns null.
 */
package com.dalnovik.follow.otgcamera

import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.usb.DeviceAccessMode
import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

internal suspend fun OtgCameraController.copyCameraOriginal(
    file: OtgCameraFile,
    onProgress: (Int) -> Unit
): File? {
    file.localFile?.takeIf { isCompleteLocalCopy(file, it) }?.let { return it }

    val baseDir = appContext.getExternalFilesDir("otg_originals")
        ?: File(appContext.filesDir, "otg_originals")
    baseDir.mkdirs()
    val safeName = file.name.replace(Regex("[^A-Za-z0-9._-]"), "_")
    // Prefixing the id keeps files with equal names apart, e.g. id 7 and "IMG 0001.JPG" give
    // "7_IMG_0001.JPG".
    val output = File(baseDir, "${file.id}_$safeName")
    if (isCompleteLocalCopy(file, output)) return output
    if (output.exists()) output.delete()
    // The nanoTime suffix keeps repeated copies of the same file from sharing a temp file.
    val temp = File(output.parentFile, ".${output.name}.${System.nanoTime()}.part")
    val sourceInfo = CameraFile(
        handle = file.handle,
        name = file.name,
        path = file.path,
        size = file.size,
        format = file.format,
        dateModified = file.dateModifiedSeconds,
        isVideo = file.isVideo
    )
    return try {
        val ok = when (usbDeviceManager.accessMode) {
                DeviceAccessMode.MTP -> usbDeviceManager.streamToFile(sourceInfo, temp, onProgress = { onProgress(it) })
                DeviceAccessMode.FILESYSTEM -> usbDeviceManager.streamToFile(sourceInfo, temp, onProgress = { onProgress(it) })
                DeviceAccessMode.VENDOR -> usbDeviceManager.vendorAdapter?.let { adapter ->
                    adapter.fetchFile(sourceInfo, temp) { done, total -> if (total > 0) onProgress((done * 100 / total).toInt()) } != false
                } ?: false
                null -> false
            }
        if (!ok || !isCompleteLocalCopy(file, temp)) return null
        val done = try {
            Files.move(
                temp.toPath(), output.toPath(),
                StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING
            )
            true
        } catch (e: AtomicMoveNotSupportedException) {
            // When an atomic move is unsupported, a plain rename is tried, and its boolean result
            // decides success.
            temp.renameTo(output)
        }
        if (!done) return null
        if (!isCompleteLocalCopy(file, output)) return null
        output
    } finally {
        // After a successful move the temp file no longer exists, so this only removes leftovers
        // from failed attempts.
        if (temp.exists()) temp.delete()
    }
}
