/*
 * Bundles the arguments for one of three screen bodies into one three-argument function object and
 * renders that body when invoked. Each constructor stores its twelve arguments into the same set
 * of untyped fields and fixes classId: 0 for the album content, 1 for the remote drone workbench
 * and 2 for the order source picker. When invoke runs, it casts the fields back to the types that
 * constructor stored. It then forwards them to the matching content function, together with the
 * scope or padding, the Composer and the changed flags it receives as arguments. A field's meaning
 * depends on classId, so the constructor and the invoke branch for an id must agree on which field
 * carries which argument.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDroneWorkbenchContent
import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import com.dalnovik.follow.ui.order.view.orderSourcePickerContent
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * Shared content lambda; [classId] selects which screen content is rendered
 * and how the captured values are interpreted.
 */
class AliveAlbumContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the invoke branch. The constructors set only 0, 1 or 2, and any value other than 0
     * or 1 takes the order picker branch.
     */
    val classId: Int
    /**
     * Holds a LazyListState for ids 0 and 1 but the fourth MutableState for id 2, so its type is
     * only known once classId is checked.
     */
    val listState: Any?
    val state: Any?
    val flag: Boolean
    /**
     * The fields from action to items are typed Any? or Function<*> because each id stores
     * different kinds of values in them. For example, callback receives a Function0 for id 0, a
     * Function2 for id 1 and a Function1 for id 2.
     */
    val action: Any?
    val secondaryAction: Any?
    val handler: Any?
    val callback: Function<*>
    /**
     * The one captured value with the same type and role in all three constructors, so invoke
     * passes it on without a cast.
     */
    val onEvent: Function1<Any?, Unit>
    val extra: Any?
    val startValue: Any?
    val endValue: Any?
    val items: Any?

    constructor(
        lazyListState: LazyListState,
        uiState: State<Any?>,
        flag: Boolean,
        context: DroneBusinessContext,
        mutableState: MutableState<Any?>,
        onAction: Function2<Any?, Any?, Unit>,
        onSecondaryAction: Function2<Any?, Any?, Unit>,
        onEvent: Function1<Any?, Unit>,
        onSelect: Function1<Any?, Unit>,
        onChange: Function1<Any?, Unit>,
        scope: CoroutineScope,
        viewModel: RemoteDroneHomeViewModel
    ) {
        // Id 1 stores the workbench arguments. context goes into action and viewModel into items,
        // and invoke reads them back from those fields.
        classId = 1
        listState = lazyListState
        state = uiState
        this.flag = flag
        action = context
        secondaryAction = mutableState
        handler = onAction
        callback = onSecondaryAction
        this.onEvent = onEvent
        extra = onSelect
        startValue = onChange
        endValue = scope
        items = viewModel
    }

    constructor(
        list: List<Any?>,
        selection: OrderSourceSelection,
        onEvent: Function1<Any?, Unit>,
        onSelect: Function1<Any?, Unit>,
        flag: Boolean,
        onChange: Function1<Any?, Unit>,
        onConfirm: Function1<Any?, Unit>,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>
    ) {
        // Id 2 stores the picker arguments. The five MutableStates land in extra, startValue,
        // endValue, listState and handler in that order, and invoke must read them back in the
        // same order.
        classId = 2
        items = list
        state = selection
        this.onEvent = onEvent
        action = onSelect
        this.flag = flag
        secondaryAction = onChange
        callback = onConfirm
        extra = firstState
        startValue = secondState
        endValue = thirdState
        listState = fourthState
        handler = fifthState
    }

    constructor(
        flag: Boolean,
        refreshState: PullToRefreshState,
        onAction: Function0<Unit>,
        onSecondaryAction: Function0<Unit>,
        onCallback: Function0<Unit>,
        startDate: LocalDate,
        endDate: LocalDate,
        lazyListState: LazyListState,
        list: List<Any?>,
        onItemClick: Function2<Any?, Any?, Unit>,
        onEvent: Function1<Any?, Unit>,
        onDismiss: Function0<Unit>
    ) {
        // Id 0 stores the album content arguments. onDismiss is kept in extra and the start and
        // end dates in startValue and endValue.
        classId = 0
        this.flag = flag
        state = refreshState
        action = onAction
        secondaryAction = onSecondaryAction
        callback = onCallback
        startValue = startDate
        endValue = endDate
        listState = lazyListState
        items = list
        handler = onItemClick
        this.onEvent = onEvent
        extra = onDismiss
    }

    /**
     * p1 is the layout receiver or padding, p2 the Composer and p3 the changed flags, and each
     * branch returns whatever its content function returns. Any cast throws ClassCastException if
     * a field holds a type the branch does not expect.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // For id 0 the first argument must be PaddingValues, while the other branches
                // expect a BoxScope or a ColumnScope.
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = p3 as Int
                val list = items as List<Any?>
                val function = onEvent
                val function1 = extra as Function0<Unit>
                return aliveAlbumScreenContent(
                    flag, state as PullToRefreshState,
                    action as Function0<Unit>, secondaryAction as Function0<Unit>, callback as Function0<Unit>,
                    startValue as LocalDate, endValue as LocalDate,
                    listState as LazyListState, list, handler as Function2<Any?, Any?, Unit>, function, function1,
                    values, composer, changed
                )
            }
            1 -> {
                // Id 1 takes a BoxScope as its first argument and passes it after the view model.
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val uiState = state as State<Any?>
                val mutableState = secondaryAction as MutableState<Any?>
                val viewModel = items as RemoteDroneHomeViewModel
                return remoteDroneWorkbenchContent(
                    listState as LazyListState,
                    uiState, flag, action as DroneBusinessContext, mutableState,
                    handler as Function2<Any?, Any?, Unit>, callback as Function2<Any?, Any?, Unit>, onEvent,
                    extra as Function1<Any?, Unit>, startValue as Function1<Any?, Unit>,
                    endValue as CoroutineScope, viewModel, scope, composer, changed
                )
            }
            else -> {
                // Covers id 2 and any other value, and the first argument must be a ColumnScope
                // here.
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val fifthState = handler as MutableState<Any?>
                return orderSourcePickerContent(
                    items as List<Any?>,
                    state as OrderSourceSelection, onEvent, action as Function1<Any?, Unit>, flag,
                    secondaryAction as Function1<Any?, Unit>, callback as Function1<Any?, Unit>,
                    extra as MutableState<Any?>, startValue as MutableState<Any?>,
                    endValue as MutableState<Any?>, listState as MutableState<Any?>, fifthState,
                    scope, composer, changed
                )
            }
        }
    }
}
