package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.MaterialFileDeleteRequest
import kotlinx.coroutines.flow.flow

/**
 * Errors from the delete call reach the collector rather than being emitted.
 */
fun NetWorkRepository.photographerMaterialFileDelete(req: MaterialFileDeleteRequest) = flow {
    emit(networkApi.photographerMaterialFileDelete(req))
}
