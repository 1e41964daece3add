package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.UpdateBankInfoRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.updateBankInfo(
    req: UpdateBankInfoRequest,
) = flow {
    // Cold flow: the request is sent on each collection and emits one result.
    emit(networkApi.updateBankInfo(req))
}
