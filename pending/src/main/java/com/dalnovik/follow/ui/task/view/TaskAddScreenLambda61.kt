/*
 * Holds the arguments for one of two composable content calls in twelve loosely typed slots and
 * replays them when invoked with three untyped arguments. Each public constructor fills the slots
 * in its own fixed order and sets classId to 0 or 1. invoke then casts each slot back to the type
 * its target function expects. If a slot is filled in one order and read in another, the mismatch
 * only shows up at invocation: as a ClassCastException, or not at all where the type arguments are
 * erased.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddColumnContent
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel

/**
 * UNCHECKED_CAST covers the casts to generic and function types such as MutableState<String?> and
 * (String) -> Unit, whose type arguments are erased and not checked at runtime.
 */
@Suppress("unused", "UNCHECKED_CAST")
class TaskAddScreenLambda61 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val index: Int,
    private val text: String,
    private val text1: String,
    private val state: MutableState<*>,
    private val seventh: Any?,
    private val eighth: Any?,
    private val ninth: Any?,
    private val flag: Boolean
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Sets classId 0 for the scaffold content. The drone device list, nav controller and view
     * model go into slots one to three. orderNumber goes into index, videoFlyLogUrl into text,
     * droneIP into text1 and the drone set into state. The two URL states fill seventh and eighth,
     * schedule fills ninth and active fills flag.
     */
    constructor(
        currentProjectDroneDeviceList: List<*>?,
        navController: NavHostController,
        viewModel: TaskAddViewModel,
        orderNumber: Int,
        videoFlyLogUrl: String,
        droneIP: String,
        currentDroneList: MutableState<MutableSet<Int>?>,
        currentVersionPath: MutableState<String?>,
        currentAppSoftwareDownloadUrl: MutableState<String?>,
        schedule: OrderNumberEntity,
        active: Boolean
    ) : this(
        0,
        currentProjectDroneDeviceList,
        navController,
        viewModel,
        orderNumber,
        videoFlyLogUrl,
        droneIP,
        currentDroneList,
        currentVersionPath,
        currentAppSoftwareDownloadUrl,
        schedule,
        active
    )

    /**
     * Sets classId 1 for the project add column. startFlyTask, onDismiss and currentFlyLogUrl take
     * slots one to three. droneIP goes into text ahead of videoFlyLogUrl in text1, and
     * cancelFlyTask fills state. onConfirm, currentFlyLogUrlName and checkCloseFly fill seventh to
     * ninth.
     */
    constructor(
        orderNumber: Int,
        cancelFlyTask: MutableState<Boolean>,
        startFlyTask: (OrderNumberEntity?) -> Unit,
        canStartFlyTask: Boolean,
        droneIP: String,
        videoFlyLogUrl: String,
        onDismiss: (String) -> Unit,
        currentFlyLogUrl: String,
        onConfirm: (String) -> Unit,
        currentFlyLogUrlName: String,
        checkCloseFly: (String) -> Unit
    ) : this(
        1,
        startFlyTask,
        onDismiss,
        currentFlyLogUrl,
        orderNumber,
        droneIP,
        videoFlyLogUrl,
        cancelFlyTask,
        onConfirm,
        currentFlyLogUrlName,
        checkCloseFly,
        canStartFlyTask
    )

    /**
     * Only classId 0 takes the scaffold branch. Any other value, which the public constructors can
     * only produce as 1, takes the column branch. The three arguments are read as PaddingValues,
     * Composer and Int in branch 0, and as ColumnScope, Composer and Int otherwise.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = when (classId) {
        // seventh is passed before state here, so the call receives currentVersionPath ahead of
        // the drone set, even though the constructor stores them the other way round.
        0 -> taskAddScaffoldContent(
            first as List<*>?, second as NavHostController, third as TaskAddViewModel,
            index, text, text1, seventh as MutableState<String?>, state as MutableState<MutableSet<Int>?>, eighth as MutableState<String?>,
            ninth as OrderNumberEntity, flag, p1 as PaddingValues, p2 as Composer, p3 as Int
        )
        else -> pmProjectAddColumnContent(
            index, state, first as (OrderNumberEntity?) -> Unit, flag, text, text1, second as (String) -> Unit,
            third as String, seventh as (Int) -> Unit, eighth as String, ninth as (Int) -> Unit,
            p1 as ColumnScope, p2 as Composer, p3 as Int
        )
    }
}
