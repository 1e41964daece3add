package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request is sent again on every collect. Page values are not checked.
 */
fun NetWorkRepository.scenicQueueSettingChangeLog(
    scenicId: Long,
    scenicSpotId: Long?,
    page: Int,
    pageSize: Int
) = flow { emit(networkApi.scenicQueueSettingChangeLog(scenicId, scenicSpotId, page, pageSize)) }
