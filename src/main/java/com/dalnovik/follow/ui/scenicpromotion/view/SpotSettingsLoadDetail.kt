package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

/**
 * Loads the spot detail when a valid point id is given.
 */
internal fun loadSpotDetailIfValid(viewModel: ScenicPromotionSettingsViewModel, pointId: Long) {
    // Zero or negative ids are skipped, so no detail request is made for them.
    if (pointId > 0L) viewModel.loadSpotDetail(pointId)
}
