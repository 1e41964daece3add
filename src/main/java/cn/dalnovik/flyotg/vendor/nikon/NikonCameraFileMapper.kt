/*
 * Turns a PTP object record into a CameraFile only when it is not an association, its trimmed name
 * is non-empty, and its extension agrees with its format code; otherwise it returns null. The
 * accepted file gets a path prefixed by its storage ID.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.vendor.ptp.PtpObjectInfoParser.ObjectInfo

/**
 * 把 PTP ObjectInfo 映射为通用的 [CameraFile]。
 * 仅保留 JPEG 与 Nikon RAW(NEF/NRW/DNG)，且扩展名须与对象格式相符。
 * 其他 RAW(CR2/ARW/RW2/ORF/RAF 等)不在适配范围内。
 */
object NikonCameraFileMapper {
    val JPEG_EXTENSIONS = setOf("jpg", "jpeg")
    val RAW_EXTENSIONS = setOf("nef", "nrw", "dng")

    val JPEG_FORMATS = setOf(0x3801, 0x3808)
    val RAW_FORMATS = setOf(
        0x380D,
        0xB101,
        0xB103,
        0xB108,
    )

    /**
     * Extension and format are checked as a pair: IMG.JPG with 0x3801 passes, DSC.NEF with 0x3801
     * is rejected, and a name with no dot gives an empty extension and is rejected.
     */
    fun toImageCameraFile(
        deviceId: Int,
        info: ObjectInfo,
        path: String = info.filename.trim(),
        storageId: Int = info.storageId,
    ): CameraFile? {
        val filename = info.filename
        // This is used only when the object's modification time is zero or less.
        val nowSeconds = System.currentTimeMillis() / 1000
        val name = filename.trim()
        // 0x3001 为 PTP Association（文件夹）
        if (info.objectFormat != 0x3001 &&
            name.isNotEmpty() &&
            name.substringAfterLast('.', "")
                .lowercase()
                .let { ext ->
                    when (ext) {
                        in JPEG_EXTENSIONS -> info.objectFormat in JPEG_FORMATS
                        in RAW_EXTENSIONS -> info.objectFormat in RAW_FORMATS
                        else -> false
                    }
                }
        ) {
            val safePath = path.ifBlank { name }
            // The storage ID is written unsigned as eight hex digits, so 0x00010001 gives
            // storage_00010001 and -1 gives storage_ffffffff.
            val storagePart = "storage_" + storageId.toUInt().toString(16).padStart(8, '0')
            val trimmedPath = safePath.trim().trimStart('/')
            // The prefix is added once: /DCIM/a.jpg becomes storage_00010001/DCIM/a.jpg, while a
            // path that already starts with the prefix is kept as it is.
            val fullPath = if (trimmedPath == storagePart || trimmedPath.startsWith("$storagePart/")) {
                trimmedPath
            } else {
                "$storagePart/$trimmedPath"
            }
            return CameraFile(
                handle = deviceId,
                name = name,
                path = fullPath,
                size = info.compressedSize,
                format = info.objectFormat,
                dateModified = info.modifiedSeconds.takeIf { it > 0L } ?: nowSeconds,
                isVideo = false,
            )
        }
        return null
    }
}
