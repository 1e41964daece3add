package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

/** Shows the value unless the field is focused or held after an out-of-range blur. */
fun syncNumericUnitText(
    value: Int,
    mutableState: MutableState<Boolean>,
    mutableState2: MutableState<Boolean>,
    mutableState3: MutableState<String>
) {
    if (!mutableState.value && !mutableState2.value) {
        // Plain integer text, for example 150 becomes "150", with no unit added.
        mutableState3.value = value.toString()
    }
}
