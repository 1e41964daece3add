/*
 * Formats a PTP event as one log line holding its hex code with a name for known codes, its
 * transaction id and its parameters.
 */
package cn.dalnovik.flyotg.vendor.sony

import cn.dalnovik.flyotg.vendor.ptp.PtpTransport

object SonyPtpEventLogger {
    fun describeRaw(event: PtpTransport.PtpEvent): String {
        val params = event.params.joinToString(prefix = "[", postfix = "]") { it.toString() }
        // Uppercase hex without padding, so 0x4002 prints as 4002; unlisted codes are named
        // Unknown.
        val codeHex = event.code.toString(16).uppercase()
        val name = when (event.code) {
            0x4002 -> "ObjectAdded"
            0x4006 -> "DevicePropChanged"
            0x400D -> "CaptureComplete"
            0xD215 -> "DPC_ObjectInMemory"
            0xC201 -> "SonyObjectAdded"
            0xC202 -> "SonyObjectRemoved"
            0xC203 -> "SonyCaptureComplete"
            else -> "Unknown"
        }
        return "code=0x$codeHex($name) tx=${event.transactionId} params=$params"
    }
}
