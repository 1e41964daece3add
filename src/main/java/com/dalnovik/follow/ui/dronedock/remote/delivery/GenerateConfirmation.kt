/*
 * Clears the saved-image and manifest-expanded flags before asking the model to generate a
 * confirmation, so both read false while generation runs.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableState

private suspend fun generateConfirmation(
    model: RemoteDroneDeliveryModel,
    savedImage: MutableState<Boolean>,
    manifestExpanded: MutableState<Boolean>
) {
    savedImage.value = false
    manifestExpanded.value = false
    model.generateConfirmation()
}
