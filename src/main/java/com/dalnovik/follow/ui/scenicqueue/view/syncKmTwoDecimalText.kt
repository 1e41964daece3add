package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

/** Shows the meters as kilometres unless the field is focused or held after an out-of-range blur. */
fun syncKmTwoDecimalText(
    meters: Int,
    mutableState: MutableState<Boolean>,
    mutableState2: MutableState<Boolean>,
    mutableState3: MutableState<String>
) {
    // Either flag set leaves the typed text alone, so edits in progress are not overwritten.
    if (!mutableState.value && !mutableState2.value) {
        mutableState3.value = metersToKmTwoDecimalDisplay(meters)
    }
}
