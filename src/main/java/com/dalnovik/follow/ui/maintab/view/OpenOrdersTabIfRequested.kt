/*
 * When the request flag is set, jumps the pager to page 1 without animation and marks tab 1
 * selected. It then clears the flag in savedStateHandle, so the next call does nothing.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

suspend fun openOrdersTabIfRequested(
    pagerState: PagerState,
    mainTabEntry: NavBackStackEntry,
    openOrdersRequested: State<Boolean>,
    selectedTabIndex: MutableIntState,
) {
    if (openOrdersRequested.value) {
        // Because scrollToPage suspends, the index and flag update only after the jump.
        pagerState.scrollToPage(1)
        selectedTabIndex.intValue = 1
        mainTabEntry.savedStateHandle["open_orders_tab_request"] = false
    }
}
