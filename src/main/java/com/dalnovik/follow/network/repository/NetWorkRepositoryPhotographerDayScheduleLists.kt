package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits exactly one result; a failing call throws to the collector instead.
 */
fun NetWorkRepository.photographerDayScheduleLists(scenicId: String, day: String) = flow {
    emit(networkApi.photographerDayScheduleLists(scenicId, day))
}
