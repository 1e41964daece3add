/*
 * Hides the bottom sheet once the state reports it closed, and only if the sheet is currently
 * visible; it never shows the sheet.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.material3.SheetState

import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState

internal suspend fun hideSheetWhenClosed(
    state: AutoRetouchSettingState,
    sheetState: SheetState,
) {
    if (!state.visible) {
        if (sheetState.isVisible) sheetState.hide()
    }
}
