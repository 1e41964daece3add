package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits a single value, after which the flow completes.
 */
internal fun NetWorkRepository.bankList() = flow {
    emit(networkApi.bankList())
}
