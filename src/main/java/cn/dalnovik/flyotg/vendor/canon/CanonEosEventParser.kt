package cn.dalnovik.flyotg.vendor.canon

import cn.dalnovik.flyotg.usb.CameraFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Parser for Canon EOS event data. */
class CanonEosEventParser internal constructor() {

    /**
     * Closed set of decoded event kinds; a when over it needs no else branch.
     */
    internal sealed class ParsedEvent {
        data class CameraStatus(val status: Int) : ParsedEvent()
        data class RequestObjectTransfer(val objectHandle: Int) : ParsedEvent()
        data class ObjectAdded(
            val objectHandle: Int,
            val storageId: Int,
            val formatCode: Int,
            val parentHandle: Int,
            val size: Long,
            val filename: String,
        ) : ParsedEvent() {
            /** The file as ObjectInfo described it, else as this event does (time: now). */
            fun toCameraFile(resolved: CameraFile?): CameraFile = resolved ?: CameraFile(
                handle = objectHandle,
                name = filename,
                path = filename,
                size = size,
                format = formatCode,
                dateModified = System.currentTimeMillis() / 1000,
                isVideo = filename.substringAfterLast('.', "").lowercase() in setOf("mp4", "mov"),
            )
        }
    }

    companion object {
        /**
         * Reads an ObjectAddedEx record's payload at the buffer's position: handle, storage id,
         * format code, then the size (32-bit, or 64-bit when the name starts at 40) and the parent
         * just before the name, an ASCII string at [nameOffset] ending at NUL. Null when the
         * payload is shorter than [minPayload].
         */
        internal fun parseObjectAdded(buf: ByteBuffer, payloadSize: Int, nameOffset: Int, minPayload: Int): ParsedEvent.ObjectAdded? {
            if (payloadSize < minPayload) return null
            val payload = buf.slice().order(ByteOrder.LITTLE_ENDIAN)
            val wideSize = nameOffset >= 40
            val size = if (wideSize) payload.getLong(20) else payload.getInt(20).toLong() and 0xFFFFFFFFL
            val nameBytes = (nameOffset until payloadSize).map { payload.get(it) }.takeWhile { it != 0.toByte() }
            return ParsedEvent.ObjectAdded(
                objectHandle = payload.getInt(0),
                storageId = payload.getInt(4),
                formatCode = payload.getShort(8).toInt() and 0xFFFF,
                parentHandle = payload.getInt(if (wideSize) 28 else 24),
                size = size,
                filename = String(nameBytes.toByteArray(), Charsets.US_ASCII),
            )
        }
    }
}
