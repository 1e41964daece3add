/*
 * Decides whether an attached USB device is a Sony camera handled in PC remote mode and builds its
 * adapter. supports requires the Sony vendor id and a product id in PC_REMOTE_PRODUCT_IDS, logging
 * each decision; create logs and constructs a SonyAlphaAdapter for whatever device it gets,
 * without repeating that check.
 */
package cn.dalnovik.flyotg.vendor.sony

import android.content.Context
import android.hardware.usb.UsbDevice
import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.VendorCameraAdapterFactory

internal class SonyAlphaAdapterFactory : VendorCameraAdapterFactory {
    /**
     * Ids are logged in lowercase hex without padding, so vendor 0x054C appears as 0x54c.
     */
    override fun create(context: Context, device: UsbDevice): VendorCameraAdapter {
        AppFileLogger.i(
            "SonyAlphaAdapterFactory",
            "create() instantiating SonyAlphaAdapter for vid=0x${device.vendorId.toString(16)} pid=0x${device.productId.toString(16)}"
        )
        return SonyAlphaAdapter(context, device)
    }

    /**
     * Every call is logged, rejections included, and a null productName is shown as n/a.
     */
    override fun supports(device: UsbDevice): Boolean {
        // 0x054C is Sony's USB vendor id
        val supported = device.vendorId == 0x054C &&
            device.productId in PC_REMOTE_PRODUCT_IDS
        AppFileLogger.i(
            "SonyAlphaAdapterFactory",
            "supports() vid=0x${device.vendorId.toString(16)} pid=0x${device.productId.toString(16)} product='${device.productName ?: "n/a"}' -> $supported"
        )
        return supported
    }

    companion object {
        // Sony product ids that are handled in PC remote mode.
        @JvmField
        val PC_REMOTE_PRODUCT_IDS = setOf(
            0x0737,
            0x079B,
            0x079C,
            0x079D,
            0x079E,
            0x07A3,
            0x07A4,
            0x07C6,
            0x094C,
            0x094D,
            0x094E,
            0x0953,
            0x0954,
            0x0957,
            0x096F,
            0x09C7,
            0x0A6A,
            0x0A6B,
            0x0A6D,
            0x0A70,
            0x0A71,
            0x0A7D,
            0x0A7E,
            0x0BAA,
            0x0C2A,
            0x0C2F,
            0x0C32,
            0x0C33,
            0x0C34,
            0x0C35,
            0x0C38,
            0x0C44,
            0x0CA6,
            0x0CAA,
            0x0CAE,
            0x0CB2,
            0x0CCC,
            0x0D10,
            0x0D14,
            0x0D18,
            0x0D1C,
            0x0D2B,
            0x0D3C,
            0x0D3D,
            0x0D97,
            0x0D9B,
            0x0D9F,
            0x0D9C,
            0x0DA3,
            0x0DA7,
            0x0DCC,
            0x0E0C,
            0x0E47,
            0x0E78,
            0x0E80,
            0x0E90,
            0x0EAF,
            0x0EED,
            0x0F25,
            0x0F51,
            0x0F52,
            0x0F53,
            0x0FB8,
        )
    }
}
