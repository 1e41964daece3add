package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

/** Shows the meters as kilometres unless the field is focused or held after an out-of-range blur. */
fun syncKmTwoDecimalText(
    meters: Int,
    hasFocusState: MutableState<Boolean>,
    rangeInvalidState: MutableState<Boolean>,
    fieldTextState: MutableState<String>
) {
    // Either flag set leaves the typed text alone, so edits in progress are not overwritten.
    if (!hasFocusState.value && !rangeInvalidState.value) {
        fieldTextState.value = metersToKmTwoDecimalDisplay(meters)
    }
}
