/*
 * Lets five unrelated composable bodies share one three-argument function object by storing up to
 * eight captured values in untyped slots. Each public constructor fixes classId and writes its
 * arguments into first to eighth in its own shuffled order. invoke then casts the slots back from
 * the matching positions and calls the target with the values in that constructor's parameter
 * order, followed by the scope, the Composer and the Int. Because the primary constructor is
 * private, classId can only be 0 to 4. A change to any constructor's slot order needs the same
 * change in its branch.
 */
package com.dalnovik.follow.ui.home.view

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.login.view.inviteCodeScaffoldContent
import com.dalnovik.follow.ui.payment.view.paymentCollectionDetailsColumnContent
import com.dalnovik.follow.ui.profile.view.profileInfoItemContent
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.trainingCourseItemContent
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

import kotlinx.coroutines.CoroutineScope

// Shared lambda holder; each constructor stores its captures in the slots its classId branch reads back.
class HomeTabScreenSyntheticLambda45 private constructor(
    val classId: Int,
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val sixth: Any?, val seventh: Any?, val eighth: Any?
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * For classId 0 the slots follow the parameters directly: context goes to first, and so on
     * through state2 in eighth, which is the order branch 0 reads them back.
     */
    constructor(
        context: android.content.Context,
        function0: () -> kotlin.Unit,
        homeViewModel: com.dalnovik.follow.ui.home.viewmodel.HomeViewModel,
        state1: androidx.compose.runtime.State<*>,
        mutableState1: androidx.compose.runtime.MutableState<*>,
        str: kotlin.String,
        state: androidx.compose.runtime.MutableState<*>,
        state2: androidx.compose.runtime.State<*>
    ) : this(0, context, function0, homeViewModel, state1, mutableState1, str, state, state2)

    /**
     * classId 1 reorders heavily: context goes to first, function0 to second, function1 to third,
     * function01 to fourth, mutableState to fifth, str to sixth, launcher to seventh and
     * coroutineScope to eighth. Branch 1 reads sixth first to restore the str-first order.
     */
    constructor(
        str: kotlin.String,
        function1: (kotlin.Any?) -> kotlin.Unit,
        function0: () -> kotlin.Unit,
        function01: () -> kotlin.Unit,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        context: android.content.Context,
        launcher: androidx.activity.compose.ManagedActivityResultLauncher<*, *>,
        mutableState: androidx.compose.runtime.MutableState<*>
    ) : this(1, context, function0, function1, function01, mutableState, str, launcher, coroutineScope)

    /**
     * For classId 2, function0 lands in second, function02 in seventh and function12 in eighth.
     * Branch 2 puts them back so that the call order matches this parameter list.
     */
    constructor(
        focusManager: androidx.compose.ui.focus.FocusManager,
        str: kotlin.String,
        function1: (kotlin.Any?) -> kotlin.Unit,
        str2: kotlin.String,
        function12: (kotlin.Any?) -> kotlin.Unit,
        softwareKeyboardController: androidx.compose.ui.platform.SoftwareKeyboardController,
        function0: () -> kotlin.Unit,
        function02: () -> kotlin.Unit
    ) : this(2, focusManager, function0, function1, str2, softwareKeyboardController, str, function02, function12)

    /**
     * classId 3 stores the four times in first, third, fourth and eighth, and the actions in
     * second, fifth, seventh and sixth. For example, function03 sits in sixth and is read back as
     * the last action.
     */
    constructor(
        localTime1: java.time.LocalTime,
        localTime2: java.time.LocalTime,
        localTime3: java.time.LocalTime,
        localTime4: java.time.LocalTime,
        function0: () -> kotlin.Unit,
        function01: () -> kotlin.Unit,
        function02: () -> kotlin.Unit,
        function03: () -> kotlin.Unit
    ) : this(3, localTime1, function0, localTime2, localTime3, function01, function03, function02, localTime4)

    /**
     * For classId 4, the view model goes to second, the State to fourth, the MutableIntState to
     * sixth and the coroutine scope to eighth.
     */
    constructor(
        trainingPreviewDocument: com.dalnovik.follow.ui.training.data.TrainingPreviewDocument,
        mutableState1: androidx.compose.runtime.MutableState<*>,
        trainingReadingViewModel: com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel,
        function1: (kotlin.Any?) -> kotlin.Unit,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        lazyListState: androidx.compose.foundation.lazy.LazyListState,
        mutableIntState: androidx.compose.runtime.MutableIntState,
        state: androidx.compose.runtime.State<*>
    ) : this(4, trainingPreviewDocument, trainingReadingViewModel, function1, state, mutableState1, mutableIntState, lazyListState, coroutineScope)

    /**
     * The casts to function types and star-projected states check only the raw runtime type. The
     * generic contents are not verified, so a slot filled with the wrong kind of lambda or state
     * is not caught here.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p1 differs by branch: it is a ColumnScope for 0 and 2, PaddingValues for 1, and a
        // LazyItemScope for 3 and 4. Each instance therefore only suits the place its composable
        // expects.
        return when (classId) {
            0 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                val mutableState = seventh as MutableState<*>
                val state = eighth as State<*>
                homeTabViewModelColumnContent(
                    first as Context,
                    second as () -> Unit,
                    third as HomeViewModel,
                    fourth as State<*>,
                    fifth as MutableState<*>,
                    sixth as String,
                    mutableState, state, p1, p2, p3
                )
            }

            1 -> {
                // This content receives padding values rather than a ColumnScope, so the first
                // cast is to PaddingValues.
                p1 as androidx.compose.foundation.layout.PaddingValues
                p2 as Composer
                p3 as Int
                val launcher = seventh as ManagedActivityResultLauncher<*, *>
                val state= fifth as MutableState<*>
                inviteCodeScaffoldContent(
                    sixth as kotlin.String,
                    third as (kotlin.Any?) -> kotlin.Unit, second as () -> kotlin.Unit, fourth as () -> kotlin.Unit, eighth as CoroutineScope, first as android.content.Context,  launcher, state,
                    p1,
                    p2,
                    p3
                )
            }

            2 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                // second and seventh hold the two no-argument actions, which the call passes last,
                // just before the scope, the Composer and the Int.
                val function = second as () -> kotlin.Unit
                val function01 = seventh as () -> kotlin.Unit
                paymentCollectionDetailsColumnContent(
                    first as androidx.compose.ui.focus.FocusManager,
                    sixth as kotlin.String,
                    third as (kotlin.Any?) -> kotlin.Unit,
                    fourth as kotlin.String,
                    eighth as (kotlin.Any?) -> kotlin.Unit,
                    fifth as androidx.compose.ui.platform.SoftwareKeyboardController,
                    function,
                    function01, p1, p2, p3
                )
            }

            3 -> {
                p1 as LazyItemScope
                p2 as Composer
                p3 as Int
                // seventh holds function02 and sixth holds function03, so reading them in this
                // order restores the constructor's action order.
                val function = seventh as () -> kotlin.Unit
                val function01 = sixth as () -> kotlin.Unit
                profileInfoItemContent(
                    first as java.time.LocalTime,
                    third as java.time.LocalTime,
                    fourth as java.time.LocalTime,
                    eighth as java.time.LocalTime,
                    second as () -> Unit,
                    fifth as () -> Unit,
                    function,
                    function01,
                    p1,
                    p2,
                    p3
                )
            }

            else -> {
                // Reached only for classId 4, since the private constructor allows no other value.
                p1 as androidx.compose.foundation.lazy.LazyItemScope
                p2 as Composer
                p3 as Int
                val mutableIntState = sixth as MutableIntState
                val state1 = fourth as State<*>
                trainingCourseItemContent(
                    first as TrainingPreviewDocument,
                    fifth as MutableState<*>,
                    second as TrainingReadingViewModel,
                    third as (kotlin.Any?) -> kotlin.Unit,
                    eighth as CoroutineScope,
                    seventh as LazyListState,
                    mutableIntState,
                    state1,
                    p1,
                    p2,
                    p3
                )
            }
        }
    }
}
