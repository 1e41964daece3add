/*
 * Bundles the arguments of two composable content callbacks into one three-argument function
 * object, selected by classId. Each constructor stores its arguments in shared fields whose real
 * type depends on the branch. invoke receives a layout receiver, the Composer and an Int, and
 * casts both these and the stored fields back before forwarding. Changing what a constructor
 * stores means changing the matching cast in invoke.
 */
package com.dalnovik.follow.ui.withdrawal.view

import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsScaffoldContent
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

/**
 * classId 为 0 时渲染提现审核页的 Column 内容，否则渲染远程景区素材页的 Scaffold 内容。
 */
class WithdrawalSettingsAuditScreenLambda26 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke treats every value other than
     * 0 as the second case.
     */
    val classId: Int
    val state: State<*>
    /**
     * Holds the WithdrawalSettingsViewModel for classId 0 and the CoroutineScope for classId 1.
     * The next field holds the Activity or the third MutableState in the same way.
     */
    val viewModelOrScope: Any?
    val activityOrMutableState: Any?
    val firstFlag: Boolean
    val secondFlag: Boolean
    /**
     * Holds the first State for classId 0 and the () -> Unit action for classId 1.
     */
    val stateOrAction: Any?
    val secondState: State<*>
    /**
     * Like secondState, this is declared as State. The second constructor gives it a MutableState,
     * which the second branch of invoke casts back to MutableState.
     */
    val thirdState: State<*>
    /**
     * Holds the fourth State or the LazyListState. The next field holds the fifth State or the
     * RemoteScenicMaterialsViewModel.
     */
    val stateOrListState: Any?
    val stateOrViewModel: Any?

    constructor(
        uiState: State<*>,
        viewModel: WithdrawalSettingsViewModel,
        activity: Activity,
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstState: State<*>,
        secondState: State<*>,
        thirdState: State<*>,
        fourthState: State<*>,
        fifthState: State<*>
    ) {
        classId = 0
        state = uiState
        viewModelOrScope = viewModel
        activityOrMutableState = activity
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        stateOrAction = firstState
        this.secondState = secondState
        this.thirdState = thirdState
        stateOrListState = fourthState
        stateOrViewModel = fifthState
    }

    /**
     * Takes its arguments in a different order from the first constructor. Each one goes into the
     * field whose cast in the second branch of invoke matches its type.
     */
    constructor(
        action: () -> Unit,
        firstFlag: Boolean,
        uiState: State<*>,
        firstMutableState: MutableState<*>,
        secondMutableState: MutableState<*>,
        listState: LazyListState,
        viewModel: RemoteScenicMaterialsViewModel,
        scope: CoroutineScope,
        secondFlag: Boolean,
        thirdMutableState: MutableState<*>
    ) {
        classId = 1
        stateOrAction = action
        this.firstFlag = firstFlag
        state = uiState
        secondState = firstMutableState
        thirdState = secondMutableState
        stateOrListState = listState
        stateOrViewModel = viewModel
        viewModelOrScope = scope
        this.secondFlag = secondFlag
        activityOrMutableState = thirdMutableState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p1 is ColumnScope for classId 0 and PaddingValues otherwise. p2 is the Composer and p3
        // an Int, and all three are passed after the stored values.
        when (classId) {
            0 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                return withdrawalSettingsAuditColumnContent(
                    state,
                    viewModelOrScope as WithdrawalSettingsViewModel,
                    activityOrMutableState as Activity,
                    firstFlag,
                    secondFlag,
                    stateOrAction as State<*>,
                    secondState,
                    thirdState,
                    stateOrListState as State<*>,
                    stateOrViewModel as State<*>,
                    scope,
                    composer,
                    intValue
                )
            }
            else -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                return remoteScenicMaterialsScaffoldContent(
                    stateOrAction as () -> Unit,
                    firstFlag,
                    state,
                    secondState as MutableState<*>,
                    thirdState as MutableState<*>,
                    stateOrListState as LazyListState,
                    stateOrViewModel as RemoteScenicMaterialsViewModel,
                    viewModelOrScope as CoroutineScope,
                    secondFlag,
                    activityOrMutableState as MutableState<*>,
                    values,
                    composer,
                    intValue
                )
            }
        }
    }
}
