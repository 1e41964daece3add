package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Single-value flow with no caching here; collecting again refetches the details.
 */
fun NetWorkRepository.photographerMaterialDetails(id: Int) = flow {
    emit(networkApi.photographerMaterialDetails(id))
}
