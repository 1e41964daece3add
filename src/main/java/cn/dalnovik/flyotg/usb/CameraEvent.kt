package cn.dalnovik.flyotg.usb

import android.hardware.usb.UsbDevice

/** A camera plugged in or pulled out, as the USB broadcasts report it. */
sealed class CameraEvent {
    data class Attached(val device: UsbDevice) : CameraEvent()
    data class Detached(val device: UsbDevice) : CameraEvent()
}
