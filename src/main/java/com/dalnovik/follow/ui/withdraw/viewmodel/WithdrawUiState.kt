package com.dalnovik.follow.ui.withdraw.viewmodel

import com.dalnovik.follow.network.model.response.WithdrawInfoResponse

/**
 * 提现页 UI 状态。
 */
data class WithdrawUiState(
    val withdrawInfo: WithdrawInfoResponse?,
    val isLoading: Boolean,
    val amount: String,
    val verificationCode: String,
    val countdown: Int,
    val isSubmitting: Boolean
)
