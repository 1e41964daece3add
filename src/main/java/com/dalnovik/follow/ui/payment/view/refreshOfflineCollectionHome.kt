/*
 * Passes a refresh request straight to the home offline-collection view model.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel

fun refreshOfflineCollectionHome(viewModel: OfflineCollectionHomeViewModel) = viewModel.refresh()
