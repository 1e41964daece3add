/*
 * Turns a byte count into a percentage of file.size, clamped to 0–100, so 500 of 2000 bytes gives
 * 25.
 */
package cn.dalnovik.flyotg.vendor.canon

import cn.dalnovik.flyotg.usb.CameraFile

internal class FetchFileProgress(
    private val file: CameraFile,
    private val onProgress: (Int) -> Unit
) : Function1<Long, Unit> {
    override fun invoke(readSoFar: Long) {
        // When the size is zero or unknown, no progress is reported, which also avoids dividing by
        // zero.
        if (file.size > 0) {
            onProgress((readSoFar * 100 / file.size).toInt().coerceIn(0, 100))
        }
    }
}
