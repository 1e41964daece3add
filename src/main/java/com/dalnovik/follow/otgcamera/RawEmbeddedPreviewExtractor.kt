/*
 * Reads a whole RAW file into memory and scans its bytes for the largest embedded JPEG. It decodes
 * that JPEG downsampled in RGB_565 and writes it to dest as a quality-85 JPEG. The method returns
 * dest on success and null on any rejection or failure.
 */
package com.dalnovik.follow.otgcamera

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

/**
 * 从相机 RAW（如 CR2、NEF、ARW）中提取内嵌 JPEG 预览并解码为缩略小图。
 * 在 IO 线程调用；不依赖第三方 RAW 解码库。
 */
internal object RawEmbeddedPreviewExtractor {
    private const val MAX_RAW_READ_BYTES = 80 * 1024 * 1024L

    fun extractPreviewToFile(
        source: File,
        dest: File,
    ): File? {
        if (!source.exists() || source.length() <= 0L) return null
        // A non-empty dest is returned at once without reading the source, so an earlier result
        // works as a cache.
        if (dest.exists() && dest.length() > 0L) return dest
        // Sources over 80 MiB give null rather than being read in part.
        val raw = if (source.length() <= MAX_RAW_READ_BYTES) source.readBytes() else return null
        val best = findLargestEmbeddedJpeg(raw) ?: return null
        dest.parentFile?.mkdirs()
        val boundsOpts =
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
        BitmapFactory.decodeByteArray(best, 0, best.size, boundsOpts)
        // Bytes that cannot be decoded leave non-positive sizes here, so they end the method with
        // null.
        if (boundsOpts.outWidth <= 0 || boundsOpts.outHeight <= 0) return null
        var sample = 1
        val target = 512
        // Doubles until both sides fit in 512 px. For example, 6000x4000 runs through 2, 4 and 8
        // to 16, giving 375x250.
        while (boundsOpts.outWidth / sample > target || boundsOpts.outHeight / sample > target) {
            sample *= 2
        }
        val opts =
            BitmapFactory
                .Options()
                .apply {
                    inSampleSize = sample
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
        val thumb = BitmapFactory.decodeByteArray(best, 0, best.size, opts) ?: return null
        val wrote =
            runCatching {
                dest.outputStream().use { fos ->
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                }
                dest.length() > 0L
            }.getOrElse {
                // Drop the partially written file
                try {
                    dest.delete()
                } finally {
                    thumb.recycle()
                }
                return null
            }
        thumb.recycle()
        return if (wrote) dest else null
    }

    private const val MAX_JPEG_LEN = 24 * 1024 * 1024

    /**
     * Each FF D8 pair is matched to the first FF D9 after it. The length includes both EOI bytes,
     * so SOI 100 and EOI 5000 give 4902. Only lengths from 4096 to 24 MiB that beat the best so
     * far are kept.
     */
    private fun findLargestEmbeddedJpeg(data: ByteArray): ByteArray? {
        var bestStart = -1
        var bestLen = 0
        var i = 0
        while (i < data.size - 1) {
            if (data[i] == 0xFF.toByte() && data[i + 1] == 0xD8.toByte()) {
                var end = -1
                var j = i + 2
                while (j < data.size - 1) {
                    if (data[j] == 0xFF.toByte() && data[j + 1] == 0xD9.toByte()) {
                        end = j
                        break
                    }
                    j++
                }
                if (end > i) {
                    val len = end - i + 2
                    if (len in 4096..MAX_JPEG_LEN && len > bestLen) {
                        bestLen = len
                        bestStart = i
                    }
                    // Resumes after the EOI, so no start inside a matched span is tried. When no
                    // EOI is found, the scan advances one byte.
                    i = end + 2
                    continue
                }
            }
            i++
        }
        if (bestStart < 0 || bestLen <= 0) return null
        return data.copyOfRange(bestStart, bestStart + bestLen)
    }
}
