/*
 * Holds one delivered video at a point, keyed by point and video id.
 */
package com.dalnovik.follow.ui.dronedock.delivery

data class DroneDeliveryWork(
    val id: String,
    val pointId: String,
    val pointName: String,
    val video: DroneDeliveryVideo
)
