package com.dalnovik.follow.otgcamera

import android.content.Intent
import android.hardware.usb.UsbDevice

/**
 * 从 intent 中取出系统 UsbDevice（使用 API 33 起按 class 读取的 getParcelableExtra 重载）。
 */
object UsbDeviceIntentHelper {

    /**
     * 从 intent 的 "device" extra 中取出 UsbDevice，返回 null 表示该 intent 中没有有效的 device extra。
     */
    fun getUsbDevice(intent: Intent): Any? {
        // This overload needs API 33 or newer and returns null when the extra is missing or of
        // another type.
        return intent.getParcelableExtra("device", UsbDevice::class.java)
    }
}
