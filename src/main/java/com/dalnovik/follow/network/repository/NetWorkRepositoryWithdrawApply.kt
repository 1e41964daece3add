package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.WithdrawApplyRequest
import kotlinx.coroutines.flow.flow

/**
 * Each collection sends the withdrawal request again, so re-collecting submits another withdrawal.
 */
fun NetWorkRepository.withdrawApply(
    amount: String,
    smsCode: String
) = flow {
    val req = WithdrawApplyRequest(amount, smsCode)
    val response = networkApi.withdrawApply(req)
    emit(response)
}
