/*
 * Packages seven composable calls behind one Function2 that is invoked with a Composer first, with
 * classId picking the call. Every constructor fills the same eight fields, but which argument
 * lands in which field differs per constructor. Invoke reads the fields back in the order its
 * target expects, so a constructor and the branch for its id must change together. The second
 * invoke argument is never read, and the masks come from the captured ints. Ids 1, 2 and 3 set the
 * low bit of their changed mask, pass it through updateChangedFlags and return Unit, while the
 * others return the composable's own result.
 */
package com.dalnovik.follow.ui.order.view

import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.response.VersionResponse
import com.dalnovik.follow.ui.maintab.view.FunctionCard
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.setting.dialog.VersionUpdateDialog
import com.dalnovik.follow.ui.travelalbum.view.AutoRetouchOptions
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportActionsContent
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportLabelContent
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalSettingsAuditContent
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * Shared composable content lambda; [classId] selects which captured body runs.
 */
class OrderSourcePickerLambda12 : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 to 5 have their own branch. Id 6, set by the withdrawal constructor, and any other
     * value run the else branch.
     */
    @JvmField val classId: Int
    /**
     * Holds the count for ids 2 and 5 but the changed mask for every other id. secondInt likewise
     * holds the changed mask for ids 2 and 5 and a defaults mask otherwise.
     */
    @JvmField val firstInt: Int
    @JvmField val firstFlag: Boolean
    @JvmField val secondFlag: Boolean
    /**
     * Main argument of the branch, such as a lead, a version response or a withdrawal state; for
     * id 5 it is the first action instead.
     */
    @JvmField val subject: Any?
    @JvmField val secondValue: Any?
    @JvmField val thirdValue: Any?
    @JvmField val secondInt: Int

    /**
     * Id 5: the three actions fill subject, secondValue and thirdValue in order, and there is no
     * defaults mask to store.
     */
    constructor(
        count: Int,
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        changed: Int
    ) {
        classId = 5
        firstInt = count
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        subject = firstAction
        secondValue = secondAction
        thirdValue = thirdAction
        secondInt = changed
    }

    /**
     * Id 2: the two actions go to secondValue and thirdValue, and the changed mask goes to
     * secondInt because firstInt carries the count.
     */
    constructor(
        response: VersionResponse,
        firstFlag: Boolean,
        count: Int,
        secondFlag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        changed: Int
    ) {
        classId = 2
        subject = response
        this.firstFlag = firstFlag
        firstInt = count
        this.secondFlag = secondFlag
        secondValue = firstAction
        thirdValue = secondAction
        secondInt = changed
    }

    /**
     * Id 0: both masks are stored as given and passed on untouched when invoked.
     */
    constructor(
        lead: OrderSourceLead,
        leadCallback: Function2<*, *, *>,
        firstFlag: Boolean,
        callback: Function1<*, *>,
        secondFlag: Boolean,
        changed: Int,
        defaults: Int
    ) {
        classId = 0
        subject = lead
        secondValue = leadCallback
        this.firstFlag = firstFlag
        thirdValue = callback
        this.secondFlag = secondFlag
        firstInt = changed
        secondInt = defaults
    }

    /**
     * Id 6, which has no branch of its own and so renders through the else branch.
     */
    constructor(
        state: WithdrawalSettingsUiState,
        viewModel: WithdrawalSettingsViewModel,
        activity: Activity,
        firstFlag: Boolean,
        secondFlag: Boolean,
        changed: Int,
        defaults: Int
    ) {
        classId = 6
        subject = state
        secondValue = viewModel
        thirdValue = activity
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        firstInt = changed
        secondInt = defaults
    }

    /**
     * Only this constructor yields ids 1, 3 and 4, whose targets take a subject, two flags, an
     * action and one extra value. The id is stored as given, so an id outside 0 to 5 runs the
     * withdrawal body, whose casts throw unless the fields hold that layout.
     */
    constructor(
        target: Any?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        action: Function0<*>,
        extra: Any?,
        changed: Int,
        defaults: Int,
        classId: Int
    ) {
        this.classId = classId
        subject = target
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        secondValue = action
        thirdValue = extra
        firstInt = changed
        secondInt = defaults
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = obj as Composer
                OrderSourceLeadContent(
                    subject as OrderSourceLead,
                    secondValue as (Any?, Any?) -> Unit,
                    firstFlag,
                    thirdValue as (Any?) -> Unit,
                    secondFlag,
                    composer,
                    firstInt,
                    secondInt
                )
            }
            1 -> {
                val composer = obj as Composer
                // The lowest bit of firstInt is set before updateChangedFlags, so a mask of 6
                // becomes 7; secondInt goes on unchanged as the defaults mask.
                FunctionCard(
                    subject as PermissionEntity,
                    firstFlag,
                    secondFlag,
                    secondValue as () -> Unit,
                    thirdValue as () -> Unit,
                    composer,
                    updateChangedFlags(firstInt or 1),
                    secondInt
                )
                Unit
            }
            2 -> {
                val composer = obj as Composer
                // The count sits in firstInt here, so the mask is built from secondInt, and there
                // is no defaults argument.
                VersionUpdateDialog(
                    subject as VersionResponse,
                    firstFlag,
                    firstInt,
                    secondFlag,
                    secondValue as () -> Unit,
                    thirdValue as () -> Unit,
                    composer,
                    updateChangedFlags(secondInt or 1)
                )
                Unit
            }
            3 -> {
                val composer = obj as Composer
                AutoRetouchOptions(
                    subject as TravelAlbumAutoRetouchConfiguration,
                    firstFlag,
                    secondFlag,
                    secondValue as () -> Unit,
                    thirdValue as () -> Unit,
                    composer,
                    updateChangedFlags(firstInt or 1),
                    secondInt
                )
                Unit
            }
            4 -> {
                val composer = obj as Composer
                // thirdValue is the extra value and must be a String for this id.
                CameraHistoryImportLabelContent(
                    subject as String,
                    firstFlag,
                    secondFlag,
                    secondValue as () -> Unit,
                    thirdValue as String,
                    composer,
                    firstInt,
                    secondInt
                )
            }
            5 -> {
                val composer = obj as Composer
                // firstInt is the count and secondInt the only mask; subject carries the first
                // action in this branch.
                CameraHistoryImportActionsContent(
                    firstInt,
                    firstFlag,
                    secondFlag,
                    subject as () -> Unit,
                    secondValue as () -> Unit,
                    thirdValue as () -> Unit,
                    composer,
                    secondInt
                )
            }
            else -> {
                val composer = obj as Composer
                // Reached by id 6 and by any id without its own branch.
                WithdrawalSettingsAuditContent(
                    subject as WithdrawalSettingsUiState,
                    secondValue as WithdrawalSettingsViewModel,
                    thirdValue as Activity,
                    firstFlag,
                    secondFlag,
                    composer,
                    firstInt,
                    secondInt
                )
            }
        }
    }
}
