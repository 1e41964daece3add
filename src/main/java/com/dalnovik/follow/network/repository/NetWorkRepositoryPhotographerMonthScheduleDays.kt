package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * yearMonth is forwarded exactly as given; its format is not validated here.
 */
fun NetWorkRepository.photographerMonthScheduleDays(scenicId: String, yearMonth: String) = flow {
    emit(networkApi.photographerMonthScheduleDays(scenicId, yearMonth))
}
