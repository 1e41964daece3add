package cn.dalnovik.flyotg.usb

/**
 * Describes one camera file by handle, name, path, size, format, modification time and video flag.
 */
data class CameraFile(
    val handle: Int,
    val name: String,
    val path: String,
    val size: Long,
    val format: Int,
    val dateModified: Long,
    val isVideo: Boolean
)
