/*
 * Parses a PTP ObjectInfo byte block into a small ObjectInfo record. parseObjectInfo reads the
 * fixed little-endian header through one ByteBuffer and keeps only a few fields. It then calls
 * readPtpString three times on that same buffer, so each string starts where the previous one
 * ended.
 */
package cn.dalnovik.flyotg.vendor.ptp

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.ranges.coerceAtLeast

/**
 * PTP ObjectInfo 数据集解析器。
 *
 * 标准布局（按顺序，均为小端）：StorageID(4)、ObjectFormat(2)、ProtectionStatus(2)、
 * ObjectCompressedSize(4)、ThumbFormat(2)、ThumbComprSize(4)、ThumbPixWidth(4)、
 * ThumbPixHeight(4)、ImagePixWidth(4)、ImagePixHeight(4)、ImageBitDepth(4)、
 * ParentObject(4)、AssociationType(2)、AssociationDesc(4)、SequenceNumber(4)、
 * 后随三段 PTP 字符串：Filename、CaptureDate、ModificationDate。
 */
object PtpObjectInfoParser {
    data class ObjectInfo(
        val storageId: Int,
        val objectFormat: Int,
        val compressedSize: Long,
        val parentHandle: Int,
        val filename: String,
        val modifiedSeconds: Long
    )

    fun parseObjectInfo(data: ByteArray): ObjectInfo? {
        /**
         * The fixed fields total exactly 52 bytes, so this check ensures every header read below
         * succeeds; the filename starts at offset 52.
         */
        if (data.size < 52) return null
        val bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val storageId = bb.int
        /**
         * Masking keeps the unsigned 16-bit value, e.g. a raw short of -1 becomes 65535.
         */
        val objectFormat = bb.short.toInt() and 0xFFFF
        bb.short // ProtectionStatus
        /**
         * Read as unsigned 32-bit: bytes FF FF FF FF give 4294967295, not -1.
         */
        val compressedSize = bb.int.toLong() and 0xFFFFFFFFL
        bb.short // ThumbFormat
        bb.int // ThumbComprSize
        bb.int // ThumbPixWidth
        bb.int // ThumbPixHeight
        bb.int // ImagePixWidth
        bb.int // ImagePixHeight
        bb.int // ImageBitDepth
        val parentHandle = bb.int
        bb.short // AssociationType
        bb.int // AssociationDesc
        bb.int // SequenceNumber
        /**
         * A truncated filename fails the whole parse, while a missing or bad modification date
         * only yields 0.
         */
        val filename = readPtpString(bb) ?: return null
        readPtpString(bb) // CaptureDate，当前用修改时间展示
        val modDateStr = readPtpString(bb)
        // 解析 ModificationDate 为秒，解析失败时为 0
        var createSeconds = 0L
        if (!modDateStr.isNullOrEmpty()) {
            createSeconds = runCatching {
                // PTP 日期时间格式：YYYYMMDDTHHMMSS，可带 .S 小数部分及 Z 后缀
                val clean = modDateStr.substringBefore('.').removeSuffix("Z")
                // With the fraction and Z cut off, the time is read in the JVM default time zone;
                // runCatching turns parse errors into 0, and milliseconds become seconds.
                SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(clean)?.time ?: 0L
            }.getOrDefault(0L) / 1000
        }
        return ObjectInfo(
            storageId = storageId,
            objectFormat = objectFormat,
            compressedSize = compressedSize,
            modifiedSeconds = createSeconds,
            parentHandle = parentHandle,
            filename = filename
        )
    }

    /** 读取一段 PTP 字符串：首字节 NumChars（含结尾 NUL 的 UTF-16 字符数），后跟 UTF-16LE。 */
    fun readPtpString(bb: ByteBuffer): String? {
        if (bb.remaining() < 1) return null
        val numChars = bb.get().toInt() and 0xFF
        if (numChars == 0) return ""
        // By this point the count byte has already been consumed.
        if (bb.remaining() < numChars * 2) return null
        val bytes = ByteArray(numChars * 2)
        bb.get(bytes)
        // For numChars 5, ten bytes are read and the first eight decoded, giving four characters.
        val dataLen = (numChars - 1).coerceAtLeast(0) * 2
        // 仅解码数据部分（末尾那两个字节是 NUL 终止符）
        return String(bytes, 0, dataLen, Charsets.UTF_16LE)
    }
}
