/*
 * One video's upload status and progress; the status drives the batch-wide flags in the state.
 */
package com.dalnovik.follow.ui.dronedock.delivery

data class DroneDeliveryUpload(
    val video: DroneDeliveryVideo,
    val status: DroneDeliveryStatus,
    val progress: Float
)
