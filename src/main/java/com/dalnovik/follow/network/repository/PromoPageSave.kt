package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.PromoPageSaveRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Nothing is sent until collected; each collection sends the save again.
 */
fun NetWorkRepository.promoPageSave(request: PromoPageSaveRequest): Flow<NetworkResult<Unit>> = flow {
    emit(networkApi.promoPageSave(request))
}
