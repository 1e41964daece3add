/*
 * Runs one of three composable content functions, chosen by id, each taking the receiver scope,
 * Composer and Int that arrive as the three invoke arguments. Each public constructor fixes the id
 * and packs its arguments into the shared slots firstValue to fifthValue plus flag. invoke unpacks
 * them with casts that must match that packing, and a mismatch fails with ClassCastException
 * during composition.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneTaskItemContent
import com.dalnovik.follow.ui.locationreport.view.locationReportContent
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportUiState

// Content lambdas of three screens share this class; id selects which one runs.
@Suppress("UNCHECKED_CAST")
class UploadSampleScreenLambda21 private constructor(
    val id: Int,
    val firstValue: Any?,
    val secondValue: Any?,
    val flag: Boolean,
    val thirdValue: Any?,
    val fourthValue: Any?,
    val fifthValue: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Id 0 packs the scroll state, list, callback, selection callback and selected item into slots
     * one to five in that order, with z going to flag.
     */
    constructor(
        state: ScrollState,
        list: List<ProjectItem>,
        z: Boolean,
        function: Function0<Unit>,
        function1: Function1<ProjectItem, Unit>,
        item: ProjectItem?
    ) : this(0, state, list, z, function, function1, item)

    /**
     * Id 1 does not follow parameter order: task, state, state1, state2 and state3 go to slots one
     * to five. As a result, invoke reads state from secondValue and state3 from fifthValue.
     */
    constructor(
        task: RemoteDroneMediaTask,
        z: Boolean,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: State<*>
    ) : this(1, task, state, z, state1, state2, state3)

    /**
     * Id 2 stores d, d1, function, s and state in slots one to five; z, although it comes first
     * here, goes to flag.
     */
    constructor(
        z: Boolean,
        d: Double?,
        d1: Double?,
        function: Function4<*, *, *, *, *>,
        s: String?,
        state: LocationReportUiState
    ) : this(2, d, d1, z, function, s, state)

    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (id) {
            0 -> {
                // Id 0 expects a ColumnScope receiver, as id 2 does, while id 1 expects a
                // LazyItemScope.
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val list = secondValue as List<ProjectItem>
                val function = fourthValue as Function1<ProjectItem, Unit>
                val item = fifthValue as ProjectItem?
                projectSelectContent(
                    firstValue as ScrollState, list, flag,
                    thirdValue as Function0<Unit>, function, item, scope, composer, intValue
                )
            }
            1 -> {
                val scope = receiver as LazyItemScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val task = firstValue as RemoteDroneMediaTask
                val state = fourthValue as MutableState<*>
                val state1 = fifthValue as State<*>
                // The two MutableState slots are passed as secondValue and then thirdValue, which
                // keeps the constructor's state-then-state1 order.
                remoteDroneTaskItemContent(
                    task, flag,
                    secondValue as MutableState<*>, thirdValue as MutableState<*>, state, state1, scope, composer, intValue
                )
            }
            else -> {
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val s = fourthValue as String?
                val state = fifthValue as LocationReportUiState
                // firstValue and secondValue may hold null here, since both Double arguments of
                // this constructor are nullable.
                locationReportContent(
                    flag, firstValue as Double?,
                    secondValue as Double?, thirdValue as Function4<*, *, *, *, *>, s, state, scope, composer, intValue
                )
            }
        }
    }
}
