/*
 * Builds PTP ObjectInfo records by hand and checks how the parser handles size, date and length.
 */
package cn.dalnovik.flyotg.vendor.ptp

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PtpObjectInfoParserTest {
    /**
     * A string is one length byte that counts the terminator, then UTF-16LE characters and a NUL;
     * an empty string is a lone zero byte.
     */
    private fun ptpString(s: String): ByteArray {
        if (s.isEmpty()) return byteArrayOf(0)
        val chars = (s + "\u0000").toByteArray(Charsets.UTF_16LE)
        return byteArrayOf((s.length + 1).toByte()) + chars
    }

    private fun objectInfo(size: Int, name: String, modified: String): ByteArray {
        // The 52-byte little-endian fixed part, with the size at byte 8 and the parent handle 7 at
        // byte 38.
        val fixed = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN)
        fixed.putInt(0x00010001).putShort(0x3801).putShort(0).putInt(size)
        fixed.putShort(0).putInt(0).putInt(0).putInt(0).putInt(6000).putInt(4000).putInt(24)
        fixed.putInt(7).putShort(0).putInt(0).putInt(0)
        val out = ByteArrayOutputStream()
        out.write(fixed.array())
        out.write(ptpString(name))
        out.write(ptpString(""))
        out.write(ptpString(modified))
        return out.toByteArray()
    }

    @Test
    fun parsesCameraObjectInfoWithUnsignedSizeAndDate() {
        // Size -1 is stored as 0xFFFFFFFF, so 4294967295 shows it is read as unsigned.
        val info = PtpObjectInfoParser.parseObjectInfo(objectInfo(-1, "IMG_0001.JPG", "20240102T030405.0Z"))!!
        assertEquals("IMG_0001.JPG", info.filename)
        assertEquals(0x3801, info.objectFormat)
        assertEquals(4294967295L, info.compressedSize)
        assertEquals(7, info.parentHandle)
        // The expected time uses the default zone, so the parser must read the digits as local
        // time.
        val expected = java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).parse("20240102030405")!!.time / 1000
        assertEquals(expected, info.modifiedSeconds)
    }

    @Test
    fun rejectsShortOrTruncatedRecordsAndDefaultsBadDates() {
        // 51 bytes is one short of the fixed part.
        assertNull(PtpObjectInfoParser.parseObjectInfo(ByteArray(51)))
        val whole = objectInfo(10, "A.JPG", "")
        // 56 bytes cuts the filename after its length byte and three more bytes.
        assertNull(PtpObjectInfoParser.parseObjectInfo(whole.copyOf(56)))
        assertEquals(0L, PtpObjectInfoParser.parseObjectInfo(objectInfo(10, "A.JPG", "garbage"))!!.modifiedSeconds)
    }
}
