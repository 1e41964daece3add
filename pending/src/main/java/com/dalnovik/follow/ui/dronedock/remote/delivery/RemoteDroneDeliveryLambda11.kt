/*
 * Runs one of two actions chosen by classId. For 0 and 1 it hides the exit prompt, takes and
 * clears a pending callback, and hands that callback with the shared states to
 * remoteDroneDeliveryScreenFinishExit. For any other id it copies the nearby-state URL to the
 * clipboard, or, when there is no URL, starts a transfer coroutine. The constructor values change
 * meaning per branch, so modelOrState, scopeOrCounter and clipboardOrFlag must hold whatever type
 * the chosen branch casts them to, or the cast throws.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoteDroneDeliveryLambda11(
    private val showExit: MutableState<Any?>,
    private val pendingOrLoading: MutableState<Any?>,
    private val modelOrState: Any,
    private val exitFlagState: MutableState<Any?>,
    private val counter: MutableIntState,
    private val filmState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val transferring: DroneNearbyTransferring,
    private val scopeOrCounter: Any,
    private val jobState: MutableState<Any?>,
    private val clipboardOrFlag: Any,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                showExit.value = false
                val pending = pendingOrLoading.value as (() -> Unit)?
                pendingOrLoading.value = null
                if (pending != null) {
                    remoteDroneDeliveryScreenFinishExit(
                        modelOrState as RemoteDroneDeliveryModel,
                        exitFlagState, counter, filmState, errorState,
                        transferring, scopeOrCounter as MutableIntState, jobState, clipboardOrFlag as MutableState<Any?>, pending
                    )
                }
            }
            1 -> {
                showExit.value = false
                val pending = pendingOrLoading.value as (() -> Unit)?
                pendingOrLoading.value = null
                if (pending != null) {
                    remoteDroneDeliveryScreenFinishExit(
                        modelOrState as RemoteDroneDeliveryModel, exitFlagState, counter, filmState, errorState,
                        transferring as DroneNearbyTransfer, scopeOrCounter as MutableIntState, jobState, clipboardOrFlag as MutableState<Any?>,
                        pending
                    )
                }
            }
            else -> {
                val ns = (modelOrState as State<*>).value as DroneNearbyState
                // When a URL exists, it is copied and the prompt is shown. No transfer starts on
                // that path.
                ns.url?.let { url ->
                    (clipboardOrFlag as ClipboardManager).setText(AnnotatedString(url))
                    showExit.value = true
                } ?: run {
                    val loading = pendingOrLoading as MutableState<Any?>
                    // With no URL, a transfer starts only when loading is false, the exit flag is
                    // clear, and a film is selected. Otherwise the run block returns quietly.
                    if (loading.value as Boolean || remoteDroneDeliveryScreenExitFlag(exitFlagState)) return@run
                    val film = filmState.value as DroneLocalFilm? ?: return@run
                    // Incrementing and then reading gives this launch its own generation. For
                    // example, counter 3 becomes 4, and the job receives 4 together with the
                    // counter itself.
                    counter.intValue++
                    val generation = counter.intValue
                    // Loading is set to true before the launch, so a repeated tap returns early at
                    // the guard above while this job is pending.
                    loading.value = true
                    errorState.value = null
                    val scope = scopeOrCounter as CoroutineScope
                    // The launched block gets the same loading and errorState objects that were
                    // just reset, plus the scope and the counter.
                    val job = scope.launch(block = RemoteDroneDeliveryScreen13_3_1_1_1_1(transferring, film, scope, generation, counter, errorState, loading))
                    jobState.value = job
                }
            }
        }
    }
}
