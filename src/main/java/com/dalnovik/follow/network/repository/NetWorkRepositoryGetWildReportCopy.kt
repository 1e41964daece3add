package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * The flow does nothing until collected, then emits exactly one response.
 */
fun NetWorkRepository.getWildReportCopy() = flow {
    emit(networkApi.getWildReportCopy())
}
