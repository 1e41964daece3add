/*
 * Holds a scenic spot, its photographer and shot files decoded from JSON, and derives image
 * addresses and a display name.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotogSpotItem(
    @SerialName("scenic_spot_id") val scenicSpotId: Int = 0,
    @SerialName("photog_uid") val photogUid: Int = 0,
    @SerialName("scenic_spot_name") val scenicSpotName: String = "",
    @SerialName("photog_nickname") val photogNickname: String = "",
    @SerialName("photog_name") val photogName: String = "",
    val files: List<ShootHistoryFileItem> = emptyList(),
) {
    // 优先使用封面地址，否则使用文件地址；空白地址会被过滤掉。
    fun imageUrls(): List<String> =
        files.map { f ->
            when {
                f.coverUrl.isNotBlank() -> f.coverUrl
                // A blank cover falls back to the file address for any file type; if both are
                // blank, the filter drops the entry.
                f.fileType == 2 && f.fileUrl.isNotBlank() -> f.fileUrl
                else -> f.fileUrl
            }
        }.filter { it.isNotBlank() }

    /**
     * Only an empty nickname falls back to the name; a nickname of spaces is kept.
     */
    fun photographerDisplayName(): String =
        photogNickname.ifEmpty { photogName }
}
