/*
 * Handles the Uri returned by a picker. It reads and clears the pending request key, then drops
 * results that are null, that belong to another request, or that arrive when canStart refuses.
 * Otherwise it launches RemoteDroneDeliveryScreenAcceptVideo1_1_1 in scope with a fresh generation
 * number and stores the job in jobState.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoteDroneDeliveryLambda41(
    private val expectedKey: String,
    private val canStart: () -> Boolean,
    private val scope: CoroutineScope,
    private val keyState: MutableState<Any?>,
    private val targetState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
    private val counter: MutableIntState,
    private val onPicked: (Any?, Any?) -> Unit,
    private val picker: DroneLocalFilmPicker,
    private val model: RemoteDroneDeliveryModel,
    private val pendingUri: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val pickedState: State<Any?>,
    private val acceptedState: MutableState<Any?>,
    private val jobState: MutableState<Any?>
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // Key, target and flag are captured first. The key is then cleared on every path, so even
        // a rejected result consumes the pending request.
        val targetKey = keyState.value as String?
        val target = targetState.value as DroneFilmTarget?
        val adoptSecond = flagState.value as Boolean
        keyState.value = null
        // A null Uri, a key differing from expectedKey, or a false canStart returns before the
        // counter changes, so earlier jobs keep their generation.
        if (uri == null || targetKey != expectedKey || !canStart()) return
        // Each accepted result bumps the counter, for example from 7 to 8. The job gets 8 along
        // with the counter and canStart.
        counter.intValue++
        val generation = counter.intValue
        val job = scope.launch(block = RemoteDroneDeliveryScreenAcceptVideo1_1_1(onPicked, uri, picker, generation, canStart, adoptSecond, model, target, pendingUri, pendingState, counter, pickedState, acceptedState))
        jobState.value = job
    }
}
