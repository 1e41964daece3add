package cn.dalnovik.flyotg.vendor.nikon

import android.content.Context
import android.hardware.usb.UsbDevice

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraAdapterFactory

/**
 * Nikon vendor adapter factory — see [VendorCameraAdapterFactory] for the
 * contract.
 *
 * Detection: the device must present with `idVendor = 0x04B0` and an
 * interface whose class is the PTP class (`bInterfaceClass = 0x06`).
 */
object NikonCameraAdapterFactory : VendorCameraAdapterFactory {

    override fun supports(device: UsbDevice): Boolean {
        val isNikon = device.vendorId == 0x04B0
        // Interfaces are scanned only for Nikon devices; any other vendor yields false without
        // touching its interfaces.
        val hasClass06 = if (isNikon) {
            (0 until device.interfaceCount).any { device.getInterface(it).interfaceClass == 0x06 }
        } else false
        // Every query is logged, rejections included, with hex IDs; a null productName is printed
        // as 'n/a'.
        AppFileLogger.i(
            "NikonCameraAdapterFactory",
            "supports() vid=0x${device.vendorId.toString(16)} pid=0x${device.productId.toString(16)} product='${device.productName ?: "n/a"}' -> $hasClass06",
        )
        return hasClass06
    }

    override fun create(context: Context, device: UsbDevice) = NikonCameraAdapter(context, device)
}
