/*
 * Checks OtgPhotoFormatMatcher: resolveUploadTargets maps a selection to the files to upload under
 * a format option, pairing a shot's JPEG and RAW by base name regardless of case, and classify
 * picks a PhotoKind from extension and format code.
 */
package com.dalnovik.follow.otgcamera

import org.junit.Assert.assertEquals
import org.junit.Test

class OtgPhotoFormatMatcherTest {
    private fun file(name: String, format: Int = 0) = OtgCameraFile(
        id = name, handle = 0, name = name, path = name, size = 1, format = format,
        dateModifiedSeconds = 0, isVideo = false, thumbnailFile = null, origin = OtgCameraFileOrigin.LIVE,
    )

    @Test
    fun uploadTargetsFollowTheChosenFormatAcrossAShotsJpegAndRawPair() {
        val jpg = file("IMG_1.JPG")
        val raw = file("img_1.cr3")
        val other = file("IMG_2.JPG")
        val all = listOf(jpg, raw, other)
        // Selecting the RAW under JPG yields its partner IMG_1.JPG, a name that differs from
        // img_1.cr3 only in case and extension; IMG_2.JPG has no RAW partner, so RAW gives an
        // empty list.
        assertEquals(listOf(jpg), OtgPhotoFormatMatcher.resolveUploadTargets(listOf(raw), all, OtgPhotoFormatOption.JPG))
        assertEquals(listOf(raw), OtgPhotoFormatMatcher.resolveUploadTargets(listOf(jpg, raw), all, OtgPhotoFormatOption.RAW))
        assertEquals(listOf(jpg, raw), OtgPhotoFormatMatcher.resolveUploadTargets(listOf(jpg), all, OtgPhotoFormatOption.JPEG_RAW))
        assertEquals(emptyList<OtgCameraFile>(), OtgPhotoFormatMatcher.resolveUploadTargets(listOf(other), all, OtgPhotoFormatOption.RAW))
        assertEquals(OtgPhotoFormatOption.JPEG_RAW, OtgPhotoFormatOption.fromUiLabel("JPEG+RAW"))
    }

    @Test
    fun rawWinsWhenExtensionAndFormatCodeDisagree() {
        // With the same format code, a .CR3 name gives RAW and a name without an extension gives
        // JPEG.
        assertEquals(OtgPhotoFormatMatcher.PhotoKind.RAW, OtgPhotoFormatMatcher.classify(file("A.CR3", format = 14337)))
        assertEquals(OtgPhotoFormatMatcher.PhotoKind.JPEG, OtgPhotoFormatMatcher.classify(file("NONAME", format = 14337)))
        assertEquals(OtgPhotoFormatMatcher.PhotoKind.OTHER, OtgPhotoFormatMatcher.classify(file("clip.mp4")))
    }
}
