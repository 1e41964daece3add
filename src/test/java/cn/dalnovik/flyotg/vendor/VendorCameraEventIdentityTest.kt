package cn.dalnovik.flyotg.vendor

import cn.dalnovik.flyotg.usb.CameraFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VendorCameraEventIdentityTest {
    /** A photo in camera memory with an unknown size: only a card photo taken with it is its copy. */
    @Test
    fun unsizedMemoryPhotoIsPromotedOnlyToACardPhotoOfTheSameTime() {
        val shotAt = 1_700_000_000L
        val memory = CameraFile(0xFFFFC001.toInt(), "DSC00001.JPG", "DSC00001.JPG", 0L, 0x3801, shotAt, false)
        val copy = CameraFile(0x10001, "DSC00001.JPG", "DSC00001.JPG", 4_000_000L, 0x3801, shotAt + 3, false)
        val later = CameraFile(0x10002, "DSC00002.JPG", "DSC00002.JPG", 4_100_000L, 0x3801, shotAt + 5 * 60, false)
        assertEquals(3L, VendorCameraEventIdentity.promotionDistanceSeconds(memory, copy))
        assertNull(VendorCameraEventIdentity.promotionDistanceSeconds(memory, later))
    }
}
