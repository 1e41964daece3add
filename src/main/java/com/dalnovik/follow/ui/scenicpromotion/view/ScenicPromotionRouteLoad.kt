/*
 * Suspend wrapper that forwards to the view model's loadIfNeeded and suspends the caller until
 * that call returns.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel

/**
 * 按需触发详情加载
 */
suspend fun loadBoardIfNeeded(viewModel: ScenicPromotionViewModel) {
    viewModel.loadIfNeeded()
}
