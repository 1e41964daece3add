package cn.dalnovik.flyotg.vendor

import cn.dalnovik.flyotg.usb.CameraFile

/**
 * Pairs a historical file with the earlier file it replaces, if any.
 */
data class VendorHistoricalFileCandidate(
    val file: CameraFile,
    val replaces: CameraFile? = null,
)
