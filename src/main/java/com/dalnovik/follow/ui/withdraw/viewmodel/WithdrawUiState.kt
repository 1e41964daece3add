package com.dalnovik.follow.ui.withdraw.viewmodel

import com.dalnovik.follow.network.model.response.WithdrawInfoResponse

/**
 * 提现页 UI 状态。
 */
data class WithdrawUiState(
    val withdrawInfo: WithdrawInfoResponse? = null,
    val isLoading: Boolean = false,
    val amount: String = "",
    val verificationCode: String = "",
    val countdown: Int = 0,
    val isSubmitting: Boolean = false
)
