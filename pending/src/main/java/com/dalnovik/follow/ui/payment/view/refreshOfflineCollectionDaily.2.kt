/*
 * Passes a refresh request straight to the daily offline-collection view model.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

fun refreshOfflineCollectionDaily(viewModel: OfflineCollectionDailyViewModel) = viewModel.refresh()
