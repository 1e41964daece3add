package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * If the call throws, nothing is emitted and the collector gets the exception.
 */
internal fun NetWorkRepository.bankCardInfo() = flow {
    emit(networkApi.bankCardInfo())
}
