/*
 * Records a camera file seen transiently, stamped with a time from an injectable clock.
 */
package cn.dalnovik.flyotg.vendor.sony

import cn.dalnovik.flyotg.usb.CameraFile

internal class SonyEventIdentityTracker(
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    data class TransientCandidate(
        val file: CameraFile,
        val observedAtMillis: Long,
    )
}
