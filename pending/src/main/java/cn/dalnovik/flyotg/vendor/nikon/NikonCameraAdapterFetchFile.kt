/*
 * Downloads one camera file into dest in its own transient PTP session. On any failure it logs,
 * deletes the partial dest and returns false.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import java.io.File

internal suspend inline fun NikonCameraAdapter.fetchFileBody(
    file: CameraFile,
    dest: File,
    onProgress: ProgressListener,
): Boolean = withTransientPtpSession(
    op = "fetch ${file.name}",
    block = { session ->
        NikonCameraFileMapper.fetchFullSize(session, file, dest, onProgress)
    },
).getOrElse { error ->
    AppFileLogger.w("NikonCameraAdapter", "Nikon transient fetch failed for ${file.name}", error)
    dest.delete()
    false
}
