package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

/** Shows the value unless the field is focused or held after an out-of-range blur. */
fun syncNumericUnitText(
    value: Int,
    hasFocusState: MutableState<Boolean>,
    rangeInvalidState: MutableState<Boolean>,
    fieldTextState: MutableState<String>
) {
    if (!hasFocusState.value && !rangeInvalidState.value) {
        // Plain integer text, for example 150 becomes "150", with no unit added.
        fieldTextState.value = value.toString()
    }
}
