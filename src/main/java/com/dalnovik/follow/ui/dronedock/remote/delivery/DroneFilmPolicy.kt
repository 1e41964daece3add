/*
 * Decides which drone videos may be accepted. A remote URL must pass droneMediaUrl, carry no query
 * or fragment, and end in a listed extension. A local file is checked by name, extension,
 * existence and unchanged size up to 2 GiB. validate calls contentType first, so a bad name or
 * extension fails before the file is touched.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import com.dalnovik.follow.ui.dronedock.remote.media.droneMediaUrl
import java.net.URI
import java.util.Locale

object DroneFilmPolicy {
    // 始终固定 2 GiB 边界。
    private const val MaxBytes: Long = 2147483648L
    // 始终固定 255 个字符的文件名上限。
    private const val MaxNameBytes: Int = 255

    // 支持的视频扩展名与 MIME 类型。
    val types = mapOf(
        "mp4" to "video/mp4",
        "mov" to "video/quicktime",
        "avi" to "video/x-msvideo",
        "mkv" to "video/x-matroska",
        "flv" to "video/x-flv",
        "wmv" to "video/x-ms-wmv",
        "webm" to "video/webm",
    )

    // 只接受没有查询和片段、且扩展名受支持的媒体地址。
    fun remoteUrl(url: String): String? = droneMediaUrl(url)?.takeIf { value ->
        runCatching {
            // Any URI parse error is caught, and the false default then rejects the URL.
            val parts = URI(value)
            parts.query == null && parts.fragment == null &&
                parts.path.substringAfterLast('.', "").lowercase(Locale.ROOT) in types
        }.getOrDefault(false)
    }

    // 校验视频名、MIME 类型，以及文件未变化且不超过 2 GiB。
    fun validate(video: DroneLocalFilm): String {
        // 始终先拒绝无效名称和不支持的扩展。
        val media = contentType(video.name)
        // 始终确认同一文件没有变化且仍在 2 GiB 内。
        require(video.file.isFile && video.file.length() == video.size && video.size > 0 && video.size <= MaxBytes) { "视频为空、已变化或超过 2GB，请重新选择" }
        return media
    }

    // 校验视频名并按扩展名返回 MIME 类型。
    fun contentType(name: String): String {
        // 始终拒绝空白、超长、首尾带空白、含控制字符或路径分隔符的名称。
        require(name.isNotBlank() && name.length <= MaxNameBytes && name == name.trim() && name.none { Character.isISOControl(it) || it == '/' || it == '\\' }) { "视频名称无效或过长" }
        // The extension is the text after the last dot, lowercased. For example, "clip.MOV" maps
        // to video/quicktime, while "clip" yields an empty key and fails.
        return types[name.substringAfterLast('.', "").lowercase(Locale.ROOT)]
            ?: error("请选择 MP4、MOV、AVI、MKV、FLV、WMV 或 WebM 视频")
    }
}
