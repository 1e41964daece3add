/*
 * Collects camera hot-plug events until its coroutine is cancelled, registering a camera on attach
 * and clearing the registration on a detach that passes the checks below.
 */
package com.dalnovik.follow.otgcamera

import cn.dalnovik.flyotg.usb.DeviceAccessMode

/**
 * 消费热插拔事件：连上相机时自动注册，
 * 拔出相机时清空已注册设备。
 */
private suspend fun OtgCameraController.collectCameraEvents(): Unit {
    usbDeviceManager.cameraEvents.collect { event ->
        when (event) {
                is CameraEvent.Attached -> {
                    // The display name falls back from product name to manufacturer name to the
                    // localized default whenever the earlier one is null.
                    _cameraName.value = event.device.productName
                        ?: event.device.manufacturerName
                        ?: appContext.getString(R.string.otg_default_camera_name)
                    registerCamera(startCapture = false)
                }
                is CameraEvent.Detached -> {
                    // 只在当前确实挂着这台相机时才清空
                    if (
                        _connected.value &&
                        usbDeviceManager.cameraObjectInfo == null &&
                        usbDeviceManager.accessMode != DeviceAccessMode.MTP
                    ) {
                        clearRegistration(statusMessage = appContext.getString(R.string.otg_camera_unplugged))
                    }
                }
            }
    }
}
