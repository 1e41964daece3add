/*
 * Records a confirmation of one revision's works; it starts WAITING, with a new random UUID token
 * unless one is passed in.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import java.util.UUID

data class DroneConfirmation(
    val token: String = UUID.randomUUID().toString(),
    val revision: Int,
    val works: List<DroneDeliveryWork>,
    val status: DroneConfirmationStatus = DroneConfirmationStatus.WAITING,
    val confirmedAt: String? = null,
    val feedback: String? = null
)
