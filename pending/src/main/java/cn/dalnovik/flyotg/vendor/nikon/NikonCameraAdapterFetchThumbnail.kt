/*
 * Reads one file's thumbnail in its own transient PTP session, giving null if the session or the
 * read fails.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.usb.CameraFile

internal suspend inline fun NikonCameraAdapter.fetchThumbnailBody(file: CameraFile): ByteArray? =
    withTransientPtpSession(
        op = "thumb ${file.name}",
        block = { session ->
            NikonCameraFileMapper.getThumb(session, file)
        },
    ).getOrNull()
