package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request runs on each collection, not when this is called.
 */
fun NetWorkRepository.walletSummary(type: Int) = flow {
    val response = networkApi.walletSummary(type)
    emit(response)
}
