/*
 * Produces a local image file for a camera file's thumbnail, choosing the source by the USB
 * manager's access mode. In MTP mode, readMtpThumbnail opens a short-lived session under a lock on
 * the manager. In vendor mode, the vendor adapter supplies the bytes. Fetched bytes are cached as
 * a JPEG named by stableId, while filesystem mode returns the original file itself. A missing
 * source or any failed step yields null.
 */
package com.dalnovik.follow.otgcamera

import android.mtp.MtpDevice

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.usb.DeviceAccessMode
import cn.dalnovik.flyotg.usb.UsbDeviceManager

import java.io.File

suspend fun OtgCameraController.loadThumbnailFile(file: CameraFile): File? {
        val remoteThumbnail = when (usbDeviceManager.accessMode) {
            DeviceAccessMode.FILESYSTEM -> null
            DeviceAccessMode.MTP -> readMtpThumbnail(usbDeviceManager, file)
            DeviceAccessMode.VENDOR -> usbDeviceManager.vendorAdapter?.fetchThumbnail(file)
            null -> null
        } ?: run {
            if (usbDeviceManager.accessMode != DeviceAccessMode.FILESYSTEM) return null
            val fallback = File(file.path)
            return if (fallback.exists()) {
                fallback
            } else {
                null
            }
        }

        val cacheDir = File(appContext.cacheDir, "otg_thumbs").apply { mkdirs() }
        // Files with an equal stableId share one cache entry, so a later load overwrites it. A
        // failed write yields null.
        val outputFile = File(cacheDir, stableId(file) + ".jpg")
        return runCatching { outputFile.writeBytes(remoteThumbnail) }
            .map { outputFile }
            .getOrNull()
}

private fun readMtpThumbnail(
    usbDeviceManager: UsbDeviceManager,
    file: CameraFile,
): ByteArray? {
    // A fresh connection and MTP session are opened on each call, and both are closed in finally
    // with close errors ignored, so neither outlives the lock.
    synchronized(usbDeviceManager) {
        // The access mode is checked again while holding the lock.
        if (usbDeviceManager.accessMode != DeviceAccessMode.MTP) return null
        val usbDevice = usbDeviceManager.currentDevice ?: return null
        val connection = usbDeviceManager.usbManager.openDevice(usbDevice) ?: return null
        var thumbnailBytes: ByteArray? = null
        val mtpDevice = MtpDevice(usbDevice)
        try {
            if (mtpDevice.open(connection)) {
                thumbnailBytes = try {
                    mtpDevice.getThumbnail(file.handle)
                } catch (error: Exception) {
                    AppFileLogger.w(
                        "UsbDeviceManager",
                        "Failed to read MTP thumbnail: ${file.name}",
                        error,
                    )
                    null
                }
            } else {
                AppFileLogger.w(
                    "UsbDeviceManager",
                    "Failed to open MTP session: ${UsbDeviceManager.getDeviceDisplayName(usbDevice)}",
                    null,
                )
            }
        } catch (error: Exception) {
            AppFileLogger.w(
                "UsbDeviceManager",
                "MTP session failed: ${UsbDeviceManager.getDeviceDisplayName(usbDevice)}",
                error,
            )
        } finally {
            try {
                mtpDevice.close()
            } catch (_: Exception) {
            }
            try {
                connection.close()
            } catch (_: Exception) {
            }
        }
        return thumbnailBytes
    }
}
