/*
 * Confirms and summons through the model, then copies the resulting failure into filingAlert only
 * if it requires filing. Otherwise filingAlert is left unchanged.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.runtime.MutableState

suspend fun confirmAndShowFilingAlert(
    model: RemoteDronePreparationViewModel,
    filingAlert: MutableState<RemoteDronePreparationFailure?>,
) {
    model.confirmAndSummon()
    model.state.value.failure
        ?.takeIf(RemoteDronePreparationFailure::requiresFiling)
        ?.let { filingAlert.value = it }
}
