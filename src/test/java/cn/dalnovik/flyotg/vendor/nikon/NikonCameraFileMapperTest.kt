/*
 * Checks which PTP objects NikonCameraFileMapper turns into image files and how it builds their
 * paths.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.vendor.ptp.PtpObjectInfoParser.ObjectInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NikonCameraFileMapperTest {
    /**
     * Every object has first field 0x00010001, which shows up as storage_00010001 in paths, and
     * timestamp 1_700_000_000.
     */
    private fun info(name: String, format: Int) = ObjectInfo(0x00010001, format, 2048, 0, name, 1_700_000_000)

    @Test
    fun mapsNikonImagesWhoseExtensionMatchesTheirFormatUnderTheStoragePath() {
        val nef = NikonCameraFileMapper.toImageCameraFile(42, info("DSC_0001.NEF", 0xB101), path = "/DCIM/100NIKON/DSC_0001.NEF")!!
        assertEquals(42, nef.handle)
        // A path with a leading slash gains the storage prefix; the next call shows that a path
        // already prefixed stays unchanged.
        assertEquals("storage_00010001/DCIM/100NIKON/DSC_0001.NEF", nef.path)
        assertEquals(1_700_000_000L, nef.dateModified)
        assertEquals("storage_00010001/DSC_0002.JPG", NikonCameraFileMapper.toImageCameraFile(1, info("DSC_0002.JPG", 0x3801), path = "storage_00010001/DSC_0002.JPG")!!.path)
        // A JPG name under format 0x380D, a MOV and a name without an extension all map to null.
        assertNull(NikonCameraFileMapper.toImageCameraFile(2, info("DSC_0003.JPG", 0x380D)))
        assertNull(NikonCameraFileMapper.toImageCameraFile(3, info("CLIP.MOV", 0x300D)))
        assertNull(NikonCameraFileMapper.toImageCameraFile(4, info("100NIKON", 0x3001)))
    }
}
