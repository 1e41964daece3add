/*
 * Bundles the arguments of two different composable content callbacks into one three-argument
 * function object. Each constructor fixes classId and stores its arguments in shared fields.
 * invoke later casts the arguments it is given at composition time, and the stored fields, back to
 * the types its branch needs, then forwards them. Fields are reused by both branches with
 * different types, so what a constructor writes into a field must match the cast that field gets
 * in the matching branch of invoke.
 */
package com.dalnovik.follow.ui.withdrawal.view

import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.scenicApplicationColumnContent
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlin.jvm.functions.Function3

/**
 * classId 为 0 时渲染提现审核页的 Scaffold 内容，否则渲染景区申请页的 Column 内容。
 */
class WithdrawalSettingsAuditScreenLambda11 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The first constructor sets 0 and the second sets 1; invoke sends every value other than 0 to
     * the second branch.
     */
    val classId: Int
    /**
     * Holds the nullable BankCardInfo for classId 0 and the ScenicApplicationViewModel for classId
     * 1; the nullable cast in the first branch lets a null card through.
     */
    val bankCardInfoOrViewModel: Any?
    val state: State<*>
    /**
     * Holds the WithdrawalSettingsViewModel for classId 0 but the second MutableState for classId
     * 1.
     */
    val viewModelOrMutableState: Any?
    val activity: Activity
    val firstFlag: Boolean
    val secondFlag: Boolean
    /**
     * For classId 0 this field and the next three hold State values. For classId 1 they hold list,
     * action, list and action, in constructor order.
     */
    val firstStateOrList: Any?
    val secondStateOrAction: Any?
    val thirdStateOrList: Any?
    val fourthStateOrAction: Any?
    val lastState: State<*>

    constructor(
        bankCardInfo: BankCardInfo?,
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
        bankCardInfoOrViewModel = bankCardInfo
        state = uiState
        viewModelOrMutableState = viewModel
        this.activity = activity
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        firstStateOrList = firstState
        secondStateOrAction = secondState
        thirdStateOrList = thirdState
        fourthStateOrAction = fourthState
        lastState = fifthState
    }

    /**
     * The first MutableState goes to lastState and the second to viewModelOrMutableState, matching
     * the order in which the second branch of invoke reads them back.
     */
    constructor(
        viewModel: ScenicApplicationViewModel,
        firstFlag: Boolean,
        secondFlag: Boolean,
        uiState: State<*>,
        activity: Activity,
        firstList: List<*>,
        firstAction: () -> Unit,
        secondList: List<*>,
        secondAction: () -> Unit,
        firstMutableState: MutableState<*>,
        secondMutableState: MutableState<*>
    ) {
        classId = 1
        bankCardInfoOrViewModel = viewModel
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        state = uiState
        this.activity = activity
        firstStateOrList = firstList
        secondStateOrAction = firstAction
        thirdStateOrList = secondList
        fourthStateOrAction = secondAction
        lastState = firstMutableState
        viewModelOrMutableState = secondMutableState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p1 is the layout receiver: PaddingValues for classId 0 and ColumnScope otherwise. p2 is
        // the Composer and p3 an Int, and all three are appended after the stored values. If a
        // stored value has the wrong type, its cast throws ClassCastException.
        when (classId) {
            0 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                return withdrawalSettingsAuditContent(
                    bankCardInfoOrViewModel as BankCardInfo?,
                    state,
                    viewModelOrMutableState as WithdrawalSettingsViewModel,
                    activity,
                    firstFlag,
                    secondFlag,
                    firstStateOrList as State<*>,
                    secondStateOrAction as State<*>,
                    thirdStateOrList as State<*>,
                    fourthStateOrAction as State<*>,
                    lastState,
                    values,
                    composer,
                    intValue
                )
            }
            else -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                return scenicApplicationColumnContent(
                    bankCardInfoOrViewModel as ScenicApplicationViewModel,
                    firstFlag,
                    secondFlag,
                    state,
                    activity,
                    firstStateOrList as List<*>,
                    secondStateOrAction as () -> Unit,
                    thirdStateOrList as List<*>,
                    fourthStateOrAction as () -> Unit,
                    lastState as MutableState<*>,
                    viewModelOrMutableState as MutableState<*>,
                    scope,
                    composer,
                    intValue
                )
            }
        }
    }
}
