/*
 * Waits for a delay that depends on the upload format, then resolves which files to upload for the
 * newest capture and schedules them as a live-capture upload.
 */
package com.dalnovik.follow.otgcamera

import kotlinx.coroutines.delay

internal suspend fun OtgCameraController.scheduleLiveUpload(latest: OtgCameraFile) {
        val delayMillis = when (uploadFormatOption) {
            OtgPhotoFormatOption.RAW -> 2000L
            OtgPhotoFormatOption.JPEG_RAW -> 1200L
            else -> 0L
        }
        if (delayMillis > 0L) {
            delay(delayMillis)
        }
        // _files.value is read after the wait, so it includes any list changes made in the
        // meantime.
        val uploadTargets = OtgPhotoFormatMatcher.resolveUploadTargets(
            listOf(latest),
            _files.value,
            uploadFormatOption,
        )
        scheduleUploadTargets(
            uploadTargets,
            OtgUploadMode.LIVE_CAPTURE,
        )
}
