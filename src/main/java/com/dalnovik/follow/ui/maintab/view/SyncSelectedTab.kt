/*
 * Copies the pager's current page index into the given mutable int state, so anything reading that
 * state sees the page the pager now shows.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

@OptIn(ExperimentalFoundationApi::class)
suspend fun syncSelectedTab(pagerState: PagerState, selectedTabIndex: MutableIntState) {
    val newSelectedTab = pagerState.currentPage
    selectedTabIndex.intValue = newSelectedTab
}
