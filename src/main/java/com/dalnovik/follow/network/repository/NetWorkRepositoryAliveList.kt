package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 直播列表
 */
internal fun NetWorkRepository.aliveList(
    scenicId: String,
    page: Int
) = flow {
    // Page and the fixed size 10 come before scenicId in this call.
    emit(networkApi.aliveList(page, 10, scenicId))
}
