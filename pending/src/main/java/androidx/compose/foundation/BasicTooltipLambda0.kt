/*
 * Packs a CoroutineScope and a BasicTooltipState into a no-argument callback; the constructor
 * chosen fixes `$r8$classId`, and invoke hands both captured values, state first, to one of two
 * functions.
 */
package androidx.compose.foundation

import kotlinx.coroutines.CoroutineScope

/**
 * Holds a tooltip state and its coroutine scope for two lambdas; [`$r8$classId`] selects which
 * body [invoke] runs.
 */
class `BasicTooltipKt$$ExternalSyntheticLambda0` : Function0<Unit> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$1`: BasicTooltipState
    @JvmField val `f$0`: CoroutineScope

    /**
     * Only the argument order (state, scope) sets this constructor apart from the other; it sets
     * id 1, which the else branch of invoke handles.
     */
    constructor(state: BasicTooltipState, scope: CoroutineScope) {
        `$r8$classId` = 1
        `f$1` = state
        `f$0` = scope
    }

    constructor(scope: CoroutineScope, state: BasicTooltipState) {
        `$r8$classId` = 0
        `f$0` = scope
        `f$1` = state
    }

    override fun invoke() {
        when (`$r8$classId`) {
            0 -> {
                val scope = `f$0`
                `$r8$lambda$ouGdeRlkFNJ62wrVqofjaX4dA4k`(`f$1`, scope)
            }
            else -> `$r8$lambda$ZbhsDmhZI7jG903jWxxJn84HsnI`(`f$1`, `f$0`)
        }
    }
}
