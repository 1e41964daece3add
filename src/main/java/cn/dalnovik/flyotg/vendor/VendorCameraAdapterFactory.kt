package cn.dalnovik.flyotg.vendor

import android.content.Context
import android.hardware.usb.UsbDevice

/** Recognises one maker's cameras and opens an adapter session for them. */
interface VendorCameraAdapterFactory {
    fun supports(device: UsbDevice): Boolean
    fun create(context: Context, device: UsbDevice): VendorCameraAdapter
}
