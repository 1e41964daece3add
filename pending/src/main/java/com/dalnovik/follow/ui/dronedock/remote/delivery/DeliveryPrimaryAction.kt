/*
 * Decides what the primary delivery action does by checking the current state in a fixed order
 * where the first match wins: refresh, pick a video, prompt about an unsent film, retry a checked
 * save, or start an upload.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeliveryPrimaryAction(
    private val scope: CoroutineScope,
    private val model: RemoteDroneDeliveryModel,
    private val phaseState: State<RemoteDroneDeliveryState>,
    private val mimeType: String,
    private val pickLauncher: ManagedActivityResultLauncher<*, *>,
    private val fallbackLauncher: ManagedActivityResultLauncher<*, *>,
    private val videoState: MutableState<*>,
    private val imageState: MutableState<*>,
    private val expandedState: MutableState<*>,
    private val promptState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        when {
            // An unknown phase with no save to retry is only refreshed, while an unknown phase
            // with canRetrySave true falls through to the later checks.
            phaseState.value.phase == DroneFilmPhase.UNKNOWN &&
                !phaseState.value.canRetrySave ->
                scope.launch { model.refresh() }
            // With no video selected, the picker opens before any upload step is considered.
            phaseState.value.video == null ->
                pickVideo(
                    mimeType,
                    pickLauncher,
                    fallbackLauncher,
                    videoState,
                    phaseState,
                    imageState,
                    expandedState,
                    false
                )
            // The selected film has not been uploaded yet, or a different one was
            phaseState.value.let {
                // For example, a selected film at url A with uploadedUrl null or B sets
                // promptState, while uploadedUrl A moves on to the retry or upload branches.
                val film = it.selectedTask?.film
                film != null && (it.uploadedUrl == null || film.url != it.uploadedUrl)
            } ->
                promptState.value = true
            phaseState.value.canRetrySave ->
                model.retryCheckedSave(false)
            else ->
                model.startUpload(false)
        }
    }
}
