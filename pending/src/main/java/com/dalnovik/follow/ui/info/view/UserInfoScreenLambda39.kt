/*
 * Routes one three-argument call to one of thirteen composable bodies, chosen by classId: 0 to 11
 * each have a branch and the else branch takes the rest. first, second and flag are captured when
 * the object is built. arg1 is the receiver scope or content, arg2 is the Composer and arg3 is the
 * changed mask, all forwarded unchanged. Each branch casts the captures to the types its target
 * expects, so a classId paired with mismatched captures fails with ClassCastException only when
 * invoked. The call returns whatever the chosen target returns.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle

import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.view.accountSwitchAccountContent
import com.dalnovik.follow.ui.deregistration.DeregistrationAccessState
import com.dalnovik.follow.ui.deregistration.DeregistrationEligibility
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.deregistrationEligibilityContent
import com.dalnovik.follow.ui.deregistration.deregistrationAccessContent
import com.dalnovik.follow.ui.deregistration.deregistrationScaffoldContent
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneConfirmationItem
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneConfirmation
import com.dalnovik.follow.ui.dronedock.view.droneDockOrderContent
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicGroupItem
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueSettingsSection
import com.dalnovik.follow.ui.training.view.trainingCenterItem
import com.dalnovik.follow.ui.training.view.trainingResultItem
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultState
import com.dalnovik.follow.ui.wildreport.view.wildReportInfoContent
import com.dalnovik.follow.ui.wildreport.view.wildReportListContent

internal class UserInfoScreenLambda39(
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The secondary constructors only reorder parameters into the primary one; this one only
     * accepts a Function value as second.
     */
    constructor(first: Any?, flag: Boolean, second: Function<*>, classId: Int) : this(first, second, flag, classId)

    /**
     * The same fields as the primary constructor, with flag taking the first position.
     */
    constructor(flag: Boolean, first: Any?, second: Any?, classId: Int) : this(first, second, flag, classId)

    // 按 classId 转发到对应的 Composable lambda 主体。
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? = when (classId) {
        // Unlike the other branches, arg1 here is a composable content lambda taking a Composer
        // and an Int, not a scope.
        0 -> inputDecorationBox(
            flag,
            first as String,
            second as TextStyle,
            arg1 as (Composer, Int) -> Unit,
            arg2 as Composer,
            arg3 as Int,
        )
        // The captured lambda is passed down as the callee's callback, and arg1 is the ColumnScope
        // the content runs in.
        1 -> accountSwitchAccountContent(
            first as AccountSwitchAccount,
            flag,
            second as () -> Unit,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // The DeregistrationEligibility and DeregistrationFlowState arguments come from the
        // captures, so the caller must build this object with a DeregistrationEligibility as first
        // and a DeregistrationFlowState as second.
        2 -> deregistrationEligibilityContent(
            flag,
            first as DeregistrationEligibility,
            second as DeregistrationFlowState,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // arg1 is the PaddingValues handed over by the enclosing layout. second is itself a column
        // content function that takes a Composer and a changed mask.
        3 -> deregistrationScaffoldContent(
            flag,
            first as () -> Unit,
            second as (ColumnScope, Composer, Int) -> Unit,
            arg1 as PaddingValues,
            arg2 as Composer,
            arg3 as Int,
        )
        // The same argument shape as branch 2, with a String as the first capture.
        4 -> deregistrationAccessContent(
            flag,
            first as String,
            second as DeregistrationAccessState,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // second is cast to MutableState<*> with its type argument unchecked, so the callee
        // decides what the state holds.
        5 -> remoteDroneConfirmationItem(
            first as RemoteDroneConfirmation,
            second as MutableState<*>,
            flag,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // The view model travels as a capture, so each instance is tied to the DroneDockViewModel
        // that existed when it was created.
        6 -> droneDockOrderContent(
            flag,
            first as DroneDockOrder,
            second as DroneDockViewModel,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // This list item takes its view model from first and its group from second, the reverse
        // order of branch 6.
        7 -> remoteScenicGroupItem(
            first as RemoteScenicMaterialsViewModel,
            second as RemoteScenicGroup,
            flag,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // second is a composable content function, and flag comes after it in the argument list.
        8 -> scenicQueueSettingsSection(
            first as String,
            second as (Composer, Int) -> Unit,
            flag,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // second receives a Boolean, so the callee reports a toggled value back through it.
        9 -> trainingCenterItem(
            first as TrainingCenterState,
            flag,
            second as (Boolean) -> Unit,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // A LazyItemScope branch whose callback takes no arguments.
        10 -> trainingResultItem(
            first as TrainingResultState,
            second as () -> Unit,
            flag,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // Both captures must be Strings here.
        11 -> wildReportInfoContent(
            flag,
            first as String,
            second as String,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        else ->
            wildReportListContent(
                first as List<*>,
                flag,
                second as () -> Unit,
                arg1 as ColumnScope,
                arg2 as Composer,
                arg3 as Int,
            )
    }
}
