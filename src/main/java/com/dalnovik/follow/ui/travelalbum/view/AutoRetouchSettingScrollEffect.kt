/*
 * When the setting is not visible, clears any comparison preview and returns without scrolling;
 * when it is visible, jumps the template grid to its first item without animation.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState

internal suspend fun syncComparisonAndScroll(
    state: AutoRetouchSettingState,
    gridState: LazyGridState,
    comparisonContent: MutableState<BeforeAfterComparisonContent?>,
) {
    if (!state.visible) {
        comparisonContent.value = null
        return
    }
    gridState.scrollToItem(0)
}
