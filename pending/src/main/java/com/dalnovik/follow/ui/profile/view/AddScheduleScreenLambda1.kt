/*
 * Bundles the captured values of five different Compose content lambdas into one three-argument
 * function object. Each public constructor fixes a classId and spreads its ten arguments over the
 * ten shared Any? fields. invoke then reads those fields back in the order its target content
 * function expects and appends the caller's three arguments. Field names match their contents only
 * on route 0; on route 4, for example, scheduleName holds a TrainingPreviewDocument. Each
 * constructor and its invoke branch must agree on which slot holds which value, because nothing
 * else ties them together.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.cloud.view.cloudStorageTransitScreenContent
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddFormContent
import com.dalnovik.follow.ui.task.view.multiTravelTaskAddScreenContent
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.trainingCourseScreenContent
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope

/**
 * 多个 Compose 内容 lambda 共用的实现，由 [classId] 选择调用的目标
 */
class AddScheduleScreenLambda1 private constructor(
    private val classId: Int,
    private val scheduleName: Any?,
    private val onScheduleNameChange: Any?,
    private val onScanBarCode: Any?,
    private val airportName: Any?,
    private val effectiveTime: Any?,
    private val reminderEffectiveTime: Any?,
    private val planned: Any?,
    private val showLoading: Any?,
    private val scheduleRemark: Any?,
    private val onScheduleRemarkChange: Any?,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Route 1 (cloudStorageTransitScreenContent). Branch 1 reads the slots back so that the target
     * receives exactly this parameter order: state, state1, list, function, function1, function2,
     * list1, function3, function4, function5.
     */
    constructor(
        state: MutableState<*>,
        state1: LazyListState,
        list: List<*>,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function1<*, *>,
        list1: List<*>,
        function3: Function1<*, *>,
        function4: Function1<*, *>,
        function5: Function1<*, *>,
    ) : this(
        classId = 1,
        scheduleName = state1,
        onScheduleNameChange = function,
        onScanBarCode = list1,
        airportName = list,
        effectiveTime = function3,
        reminderEffectiveTime = function4,
        planned = function5,
        showLoading = state,
        scheduleRemark = function2,
        onScheduleRemarkChange = function1,
    )

    /**
     * Route 3 (multiTravelTaskAddScreenContent). The NavHostController is kept in airportName and
     * the view model in onScheduleRemarkChange. Branch 3 passes everything on in this
     * constructor's declaration order.
     */
    constructor(
        state: State<*>,
        controller: NavHostController,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        model: MultiTravelTaskAddViewModel,
        state4: MutableState<*>,
        state5: State<*>,
        state6: State<*>,
        state7: State<*>,
    ) : this(
        classId = 3,
        scheduleName = state,
        onScheduleNameChange = state3,
        onScanBarCode = state4,
        airportName = controller,
        effectiveTime = state5,
        reminderEffectiveTime = state6,
        planned = state7,
        showLoading = state1,
        scheduleRemark = state2,
        onScheduleRemarkChange = model,
    )

    /**
     * Route 4 (trainingCourseScreenContent). No explicit branch handles 4; it reaches the else
     * branch, which passes the values on in this declaration order, with the CoroutineScope read
     * from reminderEffectiveTime last.
     */
    constructor(
        document: TrainingPreviewDocument,
        model: TrainingReadingViewModel,
        state: MutableState<*>,
        state1: State<*>,
        state2: MutableIntState,
        state3: LazyListState,
        map: SnapshotStateMap<*, *>,
        state4: MutableState<*>,
        function: Function1<*, *>,
        scope: CoroutineScope,
    ) : this(
        classId = 4,
        scheduleName = document,
        onScheduleNameChange = function,
        onScanBarCode = map,
        airportName = model,
        effectiveTime = state4,
        reminderEffectiveTime = scope,
        planned = state2,
        showLoading = state,
        scheduleRemark = state1,
        onScheduleRemarkChange = state3,
    )

    /**
     * Route 2 (pmProjectAddFormContent). Its first two parameter types match the route 0
     * constructor, so overload resolution picks between them by the third argument: String here,
     * Function0 there.
     */
    constructor(
        s: String,
        function: Function1<*, *>,
        s1: String,
        function1: Function1<*, *>,
        s2: String,
        function2: Function1<*, *>,
        s3: String,
        function3: Function1<*, *>,
        s4: String,
        function4: Function1<*, *>,
    ) : this(
        classId = 2,
        scheduleName = s,
        onScheduleNameChange = function,
        onScanBarCode = function2,
        airportName = s1,
        effectiveTime = s3,
        reminderEffectiveTime = function3,
        planned = s4,
        showLoading = function4,
        scheduleRemark = s2,
        onScheduleRemarkChange = function1,
    )

    /**
     * Route 0 (addScheduleScreenContent) is the only route where each value sits in the field
     * whose name describes it. Branch 0 therefore reads the fields in their declared order.
     */
    constructor(
        s: String,
        function: Function1<*, *>,
        function1: Function0<*>,
        s1: String,
        time: LocalTime,
        time1: LocalTime,
        state: MutableIntState,
        state1: MutableState<*>,
        s2: String,
        function2: Function1<*, *>,
    ) : this(
        classId = 0,
        scheduleName = s,
        onScheduleNameChange = function,
        onScanBarCode = function1,
        airportName = s1,
        effectiveTime = time,
        reminderEffectiveTime = time1,
        planned = state,
        showLoading = state1,
        scheduleRemark = s2,
        onScheduleRemarkChange = function2,
    )

    /**
     * Every branch casts its three arguments first. A wrong type throws ClassCastException, and a
     * null p3 also throws because it is cast to a non-null Int.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Ids 0 to 3 have their own branches; 4 and any other value fall to the training route.
        when (classId) {
            0 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                // Because T is not reified, castTo checks nothing by itself. A slot holding the
                // wrong type fails only where the value is used as the parameter type the target
                // declares.
                return addScheduleScreenContent(
                    scheduleName.castTo(), onScheduleNameChange.castTo(), onScanBarCode.castTo(),
                    airportName.castTo(), effectiveTime.castTo(), reminderEffectiveTime.castTo(),
                    planned.castTo(), showLoading.castTo(), scheduleRemark.castTo(),
                    onScheduleRemarkChange.castTo(), values, composer, intValue,
                )
            }
            1 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                // Slots are read in the order showLoading, scheduleName, airportName, and so on,
                // which reverses the packing of the route 1 constructor so the original argument
                // order is restored.
                return cloudStorageTransitScreenContent(
                    showLoading.castTo(), scheduleName.castTo(), airportName.castTo(),
                    onScheduleNameChange.castTo(), onScheduleRemarkChange.castTo(), scheduleRemark.castTo(),
                    onScanBarCode.castTo(), effectiveTime.castTo(), reminderEffectiveTime.castTo(),
                    planned.castTo(), values, composer, intValue,
                )
            }
            // Only this route receives a ColumnScope instead of PaddingValues as its first call
            // argument. The scope is passed after the ten stored values.
            2 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                return pmProjectAddFormContent(
                    scheduleName.castTo(), onScheduleNameChange.castTo(), airportName.castTo(),
                    onScheduleRemarkChange.castTo(), scheduleRemark.castTo(), onScanBarCode.castTo(),
                    effectiveTime.castTo(), reminderEffectiveTime.castTo(), planned.castTo(),
                    showLoading.castTo(), scope, composer, intValue,
                )
            }
            3 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                // The Int argument goes through unchanged as the last parameter, as on every
                // route.
                return multiTravelTaskAddScreenContent(
                    scheduleName.castTo(), airportName.castTo(), showLoading.castTo(),
                    scheduleRemark.castTo(), onScheduleNameChange.castTo(), onScheduleRemarkChange.castTo(),
                    onScanBarCode.castTo(), effectiveTime.castTo(), reminderEffectiveTime.castTo(),
                    planned.castTo(), values, composer, intValue,
                )
            }
            else -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                // The target gets onScheduleNameChange (a Function1) ninth and
                // reminderEffectiveTime (a CoroutineScope) tenth, matching the route 4
                // constructor.
                return trainingCourseScreenContent(
                    scheduleName.castTo(), airportName.castTo(), showLoading.castTo(),
                    scheduleRemark.castTo(), planned.castTo(), onScheduleRemarkChange.castTo(),
                    onScanBarCode.castTo(), effectiveTime.castTo(), onScheduleNameChange.castTo(),
                    reminderEffectiveTime.castTo(), values, composer, intValue,
                )
            }
        }
    }
}

// 共用字段按调用目标的参数类型取出
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.castTo(): T = this as T
