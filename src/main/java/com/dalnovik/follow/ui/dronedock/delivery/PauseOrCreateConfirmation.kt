/*
 * Click action: classId 0 pauses the model, and any other id asks it to create a confirmation.
 */
package com.dalnovik.follow.ui.dronedock.delivery

private class PauseOrCreateConfirmation(
    private val model: DroneDeliveryViewModel,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> model.pause()
            else -> model.createConfirmation()
        }
    }
}
