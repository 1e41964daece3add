package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.FlyerSendCodeRequest
import kotlinx.coroutines.flow.flow

/**
 * Every collect sends another code to the phone; avoid re-collecting.
 */
fun NetWorkRepository.flyerSendCode(phone: String) = flow {
    emit(networkApi.flyerSendCode(FlyerSendCodeRequest(phone)))
}
