/*
 * Stores the pager's settled page as the view model's tab index, so pages passed mid-swipe are not
 * stored.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.pager.PagerState
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

fun syncSettledTab(viewModel: ScenicQueueSettingsViewModel, pagerState: PagerState) {
    viewModel.setSettingsTabIndex(pagerState.settledPage)
}
