/*
 * Describes one drone media entry tied to a route point, carrying its transfer status, progress
 * and save flags.
 */
package com.dalnovik.follow.ui.dronedock.media

data class DroneMediaItem(
    val id: String,
    val pointId: String,
    val pointName: String,
    val routeName: String,
    val title: String,
    val record: Int,
    val capturedAt: String,
    val image: String,
    val isVideo: Boolean = false,
    val status: DroneMediaStatus = DroneMediaStatus.READY,
    val progress: Float = 0f,
    val videoAvailable: Boolean = true,
    val savePending: Boolean = false,
) {
    /**
     * True only for READY, PAUSED, FAILED or SAVE_FAILED; any other status blocks selection.
     */
    val selectable: Boolean get() = status in setOf(
        DroneMediaStatus.READY,
        DroneMediaStatus.PAUSED,
        DroneMediaStatus.FAILED,
        DroneMediaStatus.SAVE_FAILED,
    )
}
