package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.PromoPageUploadMaterialRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: collecting twice sends the upload request twice, not once.
 */
fun NetWorkRepository.promoPageUploadMaterial(request: PromoPageUploadMaterialRequest): Flow<NetworkResult<Unit>> = flow {
    emit(networkApi.promoPageUploadMaterial(request))
}
