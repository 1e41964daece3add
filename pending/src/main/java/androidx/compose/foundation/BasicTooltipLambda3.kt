/*
 * Adapts nine composable calls to one Function2<Composer, Int, Unit> by storing each call's
 * arguments in shared slots and casting them back in invoke according to `$r8$classId`. The flag
 * always sits in `f$0` and the two ints in `f$4` and `f$5`, while `f$1` to `f$3` hold objects
 * whose types differ by id, so each constructor's layout must match its branch. Ids 1 to 6 call
 * their composable with updateChangedFlags(`f$4` or 1) and `f$5`, ignoring the composer's changed
 * value. Id 0 passes both stored ints and changed, and ids 7 and 8 forward the stored ints
 * unchanged.
 */
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.alive.view.AddAliveContent
import com.dalnovik.follow.ui.alive.view.AddAliveModal
import com.dalnovik.follow.ui.alive.viewmodel.AddAliveModalViewModel
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.info.view.UserInfoRoute
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import com.dalnovik.follow.ui.punchpoint.view.ImageItem as punchPointImageItem
import com.dalnovik.follow.ui.punchpoint.viewmodel.ImageUploadState
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ImageItem as scenicApplicationImageItem
import com.dalnovik.follow.ui.task.view.AddTaskModal
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumControlsLambda
import com.dalnovik.follow.ui.wildreport.model.WildReportType
import com.dalnovik.follow.ui.wildreport.view.wildReportTypeItemLambda

/**
 * Composable lambda shared by several screens; [`$r8$classId`] selects which body [invoke] runs.
 * Most bodies re-run a composable with its changed flags ([`f$4`]) and default mask ([`f$5`]).
 */
class `BasicTooltipKt$$ExternalSyntheticLambda3` : Function2<Composer, Int, Unit> {
    /**
     * Any value other than 0 to 7 reaches the else branch, which expects the WildReportType layout
     * set by the id-8 constructor.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The slots `f$1` to `f$3` are untyped and change meaning per id; a wrong pairing of
     * constructor and id shows up only as a ClassCastException in invoke.
     */
    @JvmField val `f$1`: Any?
    @JvmField val `f$0`: Boolean
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Int
    /**
     * Passed to every callee; for ids 1 to 6 it follows the updated changed flags as a separate
     * mask.
     */
    @JvmField val `f$5`: Int

    constructor(
        model: AddAliveModalViewModel,
        flag: Boolean,
        action: Function0<Unit>,
        handler: Function2<Any?, Any?, Unit>,
        changedFlags: Int,
        defaultFlags: Int
    ) {
        `$r8$classId` = 2
        `f$1` = model
        `f$0` = flag
        `f$2` = action
        `f$3` = handler
        `f$4` = changedFlags
        `f$5` = defaultFlags
    }

    constructor(
        model: UserInfoViewModel,
        avatarModel: AvatarViewModel,
        controller: NavHostController,
        flag: Boolean,
        changedFlags: Int,
        defaultFlags: Int
    ) {
        `$r8$classId` = 3
        `f$1` = model
        `f$2` = avatarModel
        `f$3` = controller
        `f$0` = flag
        `f$4` = changedFlags
        `f$5` = defaultFlags
    }

    /**
     * Fixes id 8; the Modifier is stored in `f$2` and the action in `f$3`, and the else branch
     * reads `f$3` first, so the callee receives them in this parameter order.
     */
    constructor(
        type: WildReportType,
        flag: Boolean,
        action: Function0<Unit>,
        modifier: Modifier,
        changedFlags: Int,
        defaultFlags: Int
    ) {
        `$r8$classId` = 8
        `f$1` = type
        `f$0` = flag
        `f$3` = action
        `f$2` = modifier
        `f$4` = changedFlags
        `f$5` = defaultFlags
    }

    /**
     * By its casts, this layout suits ids 4 and 5, the two ImageItem branches, which take an
     * upload state in `f$1` and actions in `f$2` and `f$3`.
     */
    constructor(
        value: Any?,
        action: Function0<Unit>,
        flag: Boolean,
        secondAction: Function0<Unit>,
        changedFlags: Int,
        defaultFlags: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$1` = value
        `f$2` = action
        `f$0` = flag
        `f$3` = secondAction
        `f$4` = changedFlags
        `f$5` = defaultFlags
    }

    /**
     * Fixes id 1; the text goes in `f$1`, the action in `f$2` and the handler in `f$3`, and the
     * AddAliveContent branch reads the handler before the action.
     */
    constructor(
        text: String,
        handler: Function2<Any?, Any?, Unit>,
        action: Function0<Unit>,
        flag: Boolean,
        changedFlags: Int,
        defaultFlags: Int
    ) {
        `$r8$classId` = 1
        `f$1` = text
        `f$3` = handler
        `f$2` = action
        `f$0` = flag
        `f$4` = changedFlags
        `f$5` = defaultFlags
    }

    /**
     * Fixes id 7; here `f$4` holds a count rather than changed flags, and branch 7 passes it as
     * the second argument, so `f$5` is the only flags value.
     */
    constructor(
        flag: Boolean,
        count: Int,
        action: Function0<Unit>,
        secondAction: Function0<Unit>,
        thirdAction: Function0<Unit>,
        flags: Int
    ) {
        `$r8$classId` = 7
        `f$0` = flag
        `f$4` = count
        `f$1` = action
        `f$2` = secondAction
        `f$3` = thirdAction
        `f$5` = flags
    }

    /**
     * Flag-first layout; it suits ids 0 and 6, whose branches cast `f$1` to `f$3` either to state,
     * Modifier and content, or to action, Function5 and TaskListViewModel.
     */
    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        changedFlags: Int,
        defaultFlags: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = flag
        `f$1` = first
        `f$2` = second
        `f$3` = third
        `f$4` = changedFlags
        `f$5` = defaultFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (`$r8$classId`) {
            // Passes the stored `f$4` and `f$5` unchanged, together with the current changed
            // value.
            0 -> `$r8$lambda$D54cWOn6xAOEv3VLVLsFXSbS2Xc`(
                `f$0`,
                `f$1` as BasicTooltipState,
                `f$2` as Modifier,
                `f$3` as Function2<Composer, Int, Unit>,
                `f$4`,
                `f$5`,
                composer,
                changed
            )
            // Setting bit 0 before updateChangedFlags (for example, 6 or 1 gives 7) is the same
            // step that ids 2 to 6 take; the composer's changed argument is not used.
            1 -> AddAliveContent(
                `f$1` as String,
                `f$3` as Function2<Any?, Any?, Unit>,
                `f$2` as Function0<Unit>,
                `f$0`,
                composer,
                updateChangedFlags(`f$4` or 1),
                `f$5`
            )
            2 -> AddAliveModal(
                `f$1` as AddAliveModalViewModel,
                `f$0`,
                `f$2` as Function0<Unit>,
                `f$3` as Function2<Any?, Any?, Unit>,
                composer,
                updateChangedFlags(`f$4` or 1),
                `f$5`
            )
            3 -> UserInfoRoute(
                `f$1` as UserInfoViewModel,
                `f$2` as AvatarViewModel,
                `f$3` as NavHostController,
                `f$0`,
                composer,
                updateChangedFlags(`f$4` or 1),
                `f$5`
            )
            4 -> punchPointImageItem(
                `f$1` as ImageUploadState,
                `f$2` as Function0<Unit>,
                `f$0`,
                `f$3` as Function0<Unit>,
                composer,
                updateChangedFlags(`f$4` or 1),
                `f$5`
            )
            5 -> scenicApplicationImageItem(
                `f$1` as com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState,
                `f$2` as Function0<Unit>,
                `f$0`,
                `f$3` as Function0<Unit>,
                composer,
                updateChangedFlags(`f$4` or 1),
                `f$5`
            )
            6 -> AddTaskModal(
                `f$0`,
                `f$1` as Function0<Unit>,
                `f$2` as Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
                `f$3` as TaskListViewModel,
                composer,
                updateChangedFlags(`f$4` or 1),
                `f$5`
            )
            7 -> travelAlbumControlsLambda(
                `f$0`,
                `f$4`,
                `f$1` as Function0<Unit>,
                `f$2` as Function0<Unit>,
                `f$3` as Function0<Unit>,
                composer,
                `f$5`
            )
            else -> wildReportTypeItemLambda(
                `f$1` as WildReportType,
                `f$0`,
                `f$3` as Function0<Unit>,
                `f$2` as Modifier,
                composer,
                `f$4`,
                `f$5`
            )
        }
    }
}
