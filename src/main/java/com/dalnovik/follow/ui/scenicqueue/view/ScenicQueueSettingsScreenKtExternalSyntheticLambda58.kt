package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class ScenicQueueSettingsScreenKtExternalSyntheticLambda58(
    val state: MutableFloatState,
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // classId picks the behaviour: nonzero toggles scale, so any value above 1 returns to 1
        // and others become 2.5.
        if (classId != 0) {
            // Toggles between the normal and the zoomed scale
            state.floatValue = if (!(state.floatValue > 1.0f)) 2.5f else 1.0f
            return Unit
        }
        // Horizontal offset taken from the state, no vertical offset
        return IntOffset(state.floatValue.roundToInt(), 0)
    }
}
