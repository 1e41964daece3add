package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel

/**
 * 进入支付页时加载用户信息。
 *
 * @param viewModel 支付页的状态模型。
 */
class PayMentRouteUserInfoLoader(
    val viewModel: PayMentViewModel,
) {
    /**
     * 调用 viewModel 处理用户信息相关流程。
     */
    suspend operator fun invoke() {
        // Runs in the caller's coroutine and simply delegates to getUserInfo.
        viewModel.getUserInfo()
    }
}
