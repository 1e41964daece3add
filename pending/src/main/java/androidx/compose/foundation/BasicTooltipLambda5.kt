/*
 * Stores the nine arguments of a tooltip-box call in typed fields and, when composed, passes them
 * unchanged and in declaration order, followed by the composer and the changed value, to one of
 * two functions picked by `$r8$classId`. Since the single constructor takes the id from the
 * caller, id 0 picks the first function and any other value picks the second.
 */
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Composable lambda for the tooltip box; [`$r8$classId`] selects between the common and the
 * Android body.
 */
class `BasicTooltipKt$$ExternalSyntheticLambda5` : Function2<Composer, Int, Unit> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: PopupPositionProvider
    @JvmField val `f$1`: Function2<Composer, Int, Unit>
    @JvmField val `f$2`: BasicTooltipState
    @JvmField val `f$3`: Modifier
    @JvmField val `f$4`: Boolean
    @JvmField val `f$5`: Boolean
    @JvmField val `f$6`: Function2<Composer, Int, Unit>
    /**
     * Kept separate from the changed value that invoke receives; both are forwarded, so the callee
     * sees the stored flags and the current ones.
     */
    @JvmField val `f$7`: Int
    @JvmField val `f$8`: Int

    constructor(
        provider: PopupPositionProvider,
        tooltip: Function2<Composer, Int, Unit>,
        state: BasicTooltipState,
        modifier: Modifier,
        firstFlag: Boolean,
        secondFlag: Boolean,
        content: Function2<Composer, Int, Unit>,
        changedFlags: Int,
        defaultFlags: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = provider
        `f$1` = tooltip
        `f$2` = state
        `f$3` = modifier
        `f$4` = firstFlag
        `f$5` = secondFlag
        `f$6` = content
        `f$7` = changedFlags
        `f$8` = defaultFlags
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (`$r8$classId`) {
            0 -> `$r8$lambda$6bLKkNWmZFms7ppbmb7TmaqPqbE`(
                `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, composer, changed
            )
            else -> `$r8$lambda$rvou8ArcPRK_Efc12tHAEZAfXs0`(
                `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, composer, changed
            )
        }
    }
}
