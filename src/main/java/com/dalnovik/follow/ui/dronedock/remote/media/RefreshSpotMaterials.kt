/*
 * Refreshes the model for a single spot, passing only its id.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

internal suspend fun refreshSpotMaterials(model: RemoteDroneMaterialsModel, spot: RemoteDroneSpot) {
    model.refresh(spot.id)
}
