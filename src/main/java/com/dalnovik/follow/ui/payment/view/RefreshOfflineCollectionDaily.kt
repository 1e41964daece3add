/*
 * Calls the daily view model's refresh from a suspending function.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

internal suspend fun refreshOfflineCollectionDaily(viewModel: OfflineCollectionDailyViewModel) {
    viewModel.refresh()
}
