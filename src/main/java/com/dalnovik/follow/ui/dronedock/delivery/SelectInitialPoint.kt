/*
 * Selects the given point on the model; a null id does nothing.
 */
package com.dalnovik.follow.ui.dronedock.delivery

private suspend fun selectInitialPoint(
    initialPointId: String?,
    model: DroneDeliveryViewModel,
) {
    if (initialPointId != null) {
        model.selectPoint(initialPointId)
    }
}
