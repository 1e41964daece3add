package com.dalnovik.follow.otgcamera

import android.hardware.usb.UsbDevice
import cn.dalnovik.flyotg.usb.DeviceAccessMode
import cn.dalnovik.flyotg.usb.UsbDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

class OtgCameraController {
    /**
     * 打开指定 USB 设备。
     */
    fun openDevice(device: UsbDevice) {
        // Runs asynchronously. The outcome is reported only through _state and _events, and
        // nothing is returned to the caller.
        scope.launch {
            val identifier = usbDeviceManager.getDeviceIdentifier(device)
            val displayName = usbDeviceManager.getDeviceDisplayName(device)

            val opened = withContext(Dispatchers.IO) {
                // Locking the manager makes the close, the new currentDevice and the chosen access
                // mode change as one step. The previous connection is always closed before the new
                // device is set.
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
                        val hasMtp = UsbDeviceManager.hasMtpInterface(device)
                        val hasMsc = UsbDeviceManager.hasMassStorageInterface(device)
                        when {
                            hasMtp -> {
                                // MTP is tried first. Mass storage is tried only when the device
                                // also exposes that interface. If both fail, currentDevice is
                                // cleared so no half-opened device remains.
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
                                // With neither interface detected, MTP is still attempted, then
                                // mass storage with false instead of true.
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

            // On failure this returns before the per-connection state is reset. The previous
            // device was already closed above.
            if (!opened) {
                _events.tryEmit(OtgTransferEvent.Error("\u65e0\u6cd5\u8fde\u63a5\u76f8\u673a\uff0c\u8bf7\u91cd\u65b0\u63d2\u62d4\u540e\u518d\u8bd5", null))
                _state.update { it.copy(errorMessage = "\u65e0\u6cd5\u8fde\u63a5\u76f8\u673a") }
                return@launch
            }

            val mode = when (usbDeviceManager.accessMode) {
                DeviceAccessMode.MTP -> OtgAccessMode.MTP
                DeviceAccessMode.FILESYSTEM -> OtgAccessMode.FILESYSTEM
                DeviceAccessMode.VENDOR -> OtgAccessMode.VENDOR
                null -> null
            }

            // Clears tracking left by the previous device so its files are not mixed into this
            // connection.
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
            // The first argument is false in vendor mode. autoPaused is true when uploads are
            // still active at connect time.
            _state.value = OtgCameraState(
                !isVendor,
                identifier,
                displayName,
                mode,
                autoPaused = activeUploadCount.get() > 0,
                brand = brand
            )

            when (usbDeviceManager.accessMode) {
                DeviceAccessMode.VENDOR -> {
                    // Cancels any earlier monitor so only one runs per controller.
                    monitorJob?.cancel()
                    val adapter = usbDeviceManager.vendorAdapter ?: return@launch
                    monitorJob = scope.launch {
                        startVendorMonitoring(adapter, this@OtgCameraController, identifier)
                    }
                }
                DeviceAccessMode.MTP,
                DeviceAccessMode.FILESYSTEM -> {
                    _events.tryEmit(OtgTransferEvent.Connected(displayName, mode))
                    scope.launch { loadHistoricalCatalog() }
                }
                null -> Unit
            }
        }
    }
}
