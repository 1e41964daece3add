/*
 * Adapts nine differently shaped composable calls to a single Function2<Composer, Int, Unit>: each
 * constructor spreads its arguments over the slots `f$0` to `f$5`, and invoke casts them back
 * according to `$r8$classId`. What a slot holds changes from constructor to constructor, so a
 * constructor and its branch must be edited together. The tooltip, OrderSourceLead, Set and
 * three-action constructors fix ids 0, 3, 6 and 8, and the other two take the id from the caller.
 * Most branches hand `f$5` to the callee as its flags and drop the composer's changed value, but
 * ids 0 and 6 pass changed as well.
 */
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.window.PopupPositionProvider
import com.dalnovik.follow.ui.deregistration.DeregistrationEligibility
import com.dalnovik.follow.ui.deregistration.deregistrationEligibilityLambda
import com.dalnovik.follow.ui.dronedock.view.droneDockIconItemLambda
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.view.orderSourceLeadItemLambda
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteMaterialsContentLambda
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteMaterialsDateItemLambda
import com.dalnovik.follow.ui.scenicqueue.view.queueSettingsContentLambda
import com.dalnovik.follow.ui.scenicqueue.view.queueSettingsItemLambda
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumActionsLambda
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate

/**
 * Composable lambda shared by several screens; [`$r8$classId`] selects which body [invoke] runs
 * and how the captured values are read.
 */
class `BasicTooltipKt$$ExternalSyntheticLambda2` : Function2<Composer, Int, Unit> {
    /**
     * Any value other than 0 to 7 reaches the else branch, which reads the slots in the layout of
     * the id-8 constructor.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The slots `f$0`, `f$1`, `f$2` and `f$4` are untyped because their contents vary by id; if a
     * constructor is paired with the wrong id, the failure appears only when invoke casts, as a
     * ClassCastException.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Boolean
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Int

    constructor(
        provider: PopupPositionProvider,
        state: BasicTooltipState,
        scope: CoroutineScope,
        flag: Boolean,
        content: Function2<Composer, Int, Unit>,
        flags: Int
    ) {
        `$r8$classId` = 0
        `f$0` = provider
        `f$1` = state
        `f$2` = scope
        `f$3` = flag
        `f$4` = content
        `f$5` = flags
    }

    /**
     * Stores the trailing action in `f$2` and the two-argument handler in `f$4`, so branch 3 reads
     * them out of parameter order.
     */
    constructor(
        lead: OrderSourceLead,
        flag: Boolean,
        mapper: Function1<Any?, Unit>,
        handler: Function2<Any?, Any?, Unit>,
        action: Function0<Unit>,
        flags: Int
    ) {
        `$r8$classId` = 3
        `f$0` = lead
        `f$3` = flag
        `f$1` = mapper
        `f$4` = handler
        `f$2` = action
        `f$5` = flags
    }

    /**
     * Value-first layout; by their casts it suits ids 4 and 7, which expect functions in `f$1` and
     * `f$2` and, in `f$4`, a Modifier or a Function0 respectively.
     */
    constructor(
        value: Any?,
        flag: Boolean,
        callback: Function<*>,
        action: Function0<Unit>,
        extra: Any?,
        flags: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = value
        `f$3` = flag
        `f$1` = callback
        `f$2` = action
        `f$4` = extra
        `f$5` = flags
    }

    /**
     * Text-first layout; it suits ids 1, 2 and 5, each of which casts `f$0` to String and `f$4` to
     * Function0, with `f$1` cast to DeregistrationEligibility, ImageVector or LocalDate.
     */
    constructor(
        text: String,
        value: Any?,
        flag: Boolean,
        extra: Any?,
        action: Function0<Unit>,
        flags: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = text
        `f$1` = value
        `f$3` = flag
        `f$2` = extra
        `f$4` = action
        `f$5` = flags
    }

    /**
     * Fixes id 6; the action goes to `f$0` rather than alongside the other functions, and the set
     * goes to `f$2`, which branch 6 casts to Set<Nothing>.
     */
    constructor(
        flag: Boolean,
        action: Function0<Unit>,
        flags: Int,
        mapper: Function1<Any?, Unit>,
        handler: Function2<Any?, Any?, Unit>,
        items: Set<*>
    ) {
        `$r8$classId` = 6
        `f$3` = flag
        `f$0` = action
        `f$5` = flags
        `f$1` = mapper
        `f$4` = handler
        `f$2` = items
    }

    /**
     * Fixes id 8, the else branch; the one-argument mapper sits in `f$2`, between the actions in
     * `f$1` and `f$4`.
     */
    constructor(
        flag: Boolean,
        action: Function0<Unit>,
        secondAction: Function0<Unit>,
        mapper: Function1<Any?, Unit>,
        thirdAction: Function0<Unit>,
        flags: Int
    ) {
        `$r8$classId` = 8
        `f$3` = flag
        `f$0` = action
        `f$1` = secondAction
        `f$2` = mapper
        `f$4` = thirdAction
        `f$5` = flags
    }

    /**
     * The generic casts check only the raw Function or Set type at run time, so a function with
     * the wrong parameter types would fail later, inside the callee.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (`$r8$classId`) {
            // Apart from branch 6, this is the only branch that passes the composer's changed
            // value, alongside the stored flags in `f$5`.
            0 -> `$r8$lambda$Wi4tuf3903RBMSUkYyIIV3wyM2Q`(
                `f$0` as PopupPositionProvider,
                `f$1` as BasicTooltipState,
                `f$2` as CoroutineScope,
                `f$3`,
                `f$4` as Function2<Composer, Int, Unit>,
                `f$5`,
                composer,
                changed
            )
            1 -> deregistrationEligibilityLambda(
                `f$0` as String,
                `f$1` as DeregistrationEligibility,
                `f$3`,
                `f$2` as Function0<Unit>,
                `f$4` as Function0<Unit>,
                composer,
                `f$5`
            )
            2 -> droneDockIconItemLambda(
                `f$0` as String,
                `f$1` as ImageVector,
                `f$3`,
                `f$2` as String,
                `f$4` as Function0<Unit>,
                composer,
                `f$5`
            )
            3 -> orderSourceLeadItemLambda(
                `f$0` as OrderSourceLead,
                `f$3`,
                `f$1` as Function1<Any?, Unit>,
                `f$4` as Function2<Any?, Any?, Unit>,
                `f$2` as Function0<Unit>,
                composer,
                `f$5`
            )
            4 -> remoteMaterialsContentLambda(
                `f$0` as RemoteScenicMaterialsState,
                `f$3`,
                `f$1` as Function0<Unit>,
                `f$2` as Function0<Unit>,
                `f$4` as Modifier,
                composer,
                `f$5`
            )
            5 -> remoteMaterialsDateItemLambda(
                `f$0` as String,
                `f$1` as LocalDate,
                `f$3`,
                `f$2` as Modifier,
                `f$4` as Function0<Unit>,
                composer,
                `f$5`
            )
            // Here the flag and `f$5` come first, ahead of the functions, and changed is forwarded
            // instead of dropped.
            6 -> queueSettingsContentLambda(
                `f$3`,
                `f$5`,
                `f$0` as Function0<Unit>,
                `f$1` as Function1<Any?, Unit>,
                `f$4` as Function2<Any?, Any?, Unit>,
                `f$2` as Set<Nothing>,
                composer,
                changed
            )
            7 -> queueSettingsItemLambda(
                `f$0` as String,
                `f$3`,
                `f$1` as Function1<Any?, Unit>,
                `f$2` as Function0<Unit>,
                `f$4` as Function0<Unit>,
                composer,
                `f$5`
            )
            else -> travelAlbumActionsLambda(
                `f$3`,
                `f$0` as Function0<Unit>,
                `f$1` as Function0<Unit>,
                `f$2` as Function1<Any?, Unit>,
                `f$4` as Function0<Unit>,
                composer,
                `f$5`
            )
        }
    }
}
