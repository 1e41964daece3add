package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits one result per collection; a thrown request error reaches the collector.
 */
fun NetWorkRepository.repaymentCollectionRecord(scenicId: String) = flow {
    emit(networkApi.repaymentCollectionRecord(scenicId))
}
