package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * The id passes through unchecked; one response is emitted per collection.
 */
fun NetWorkRepository.storeManagerProjectDetail(id: Int) = flow {
    emit(networkApi.storeManagerProjectDetail(id))
}
