/*
 * Matches USB devices by vendor id alone and wraps any match in a CanonEosAdapter built from the
 * given context.
 */
package cn.dalnovik.flyotg.vendor.canon

import android.content.Context
import android.hardware.usb.UsbDevice

import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraAdapterFactory

object CanonEosAdapterFactory : VendorCameraAdapterFactory {
    /**
     * Unlike the Nikon factory, no interface class is checked, so every device reporting this
     * vendor id matches.
     */
    override fun supports(device: UsbDevice): Boolean = device.vendorId == 0x04A9
    override fun create(context: Context, device: UsbDevice): VendorCameraAdapter =
        CanonEosAdapter(context, device)
}
