/*
 * Describes one remote drone file and derives its key and preview URL.
 */
package com.dalnovik.follow.ui.dronedock.remote.media


data class RemoteDroneFile(
    val id: Int,
    val taskId: Int,
    val name: String,
    val type: Int?,
    val size: Long?,
    val cover: String?,
    val url: String?,
    val uploadStatus: Int?,
    val failure: String?
) {
    /**
     * Task 5, file 3 gives "5:3".
     */
    val key: String
        get() = "$taskId:$id"

    val previewUrl: String?
        get() {
            // Null unless uploadStatus is 1 and type is 1 or 2.
            if (uploadStatus != 1 || type !in setOf(1, 2)) return null
            return droneMediaUrl(url)
        }
}
