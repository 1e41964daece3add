/*
 * Drives the sheet's show and hide from the visible flag. It shows the sheet only on a
 * false-to-true change, and it hides and unmounts the sheet only when it is hidden and not
 * importing.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

suspend fun SheetState.syncSheetVisibility(
    visible: Boolean,
    state: CameraHistoryImportSheetState,
    previousVisible: MutableState<Boolean>,
    sheetMounted: MutableState<Boolean>,
) {
    val shouldShow = visible && !previousVisible.value
    previousVisible.value = visible
    when {
        shouldShow -> show()
        !visible && !state.isImporting -> {
            hide()
            sheetMounted.value = false
        }
        else -> Unit
    }
}
