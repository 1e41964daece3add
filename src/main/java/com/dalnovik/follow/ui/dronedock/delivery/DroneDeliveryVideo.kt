/*
 * A video's id, title and image string, carried inside each upload entry.
 */
package com.dalnovik.follow.ui.dronedock.delivery

data class DroneDeliveryVideo(
    val id: String,
    val title: String,
    val image: String
)
