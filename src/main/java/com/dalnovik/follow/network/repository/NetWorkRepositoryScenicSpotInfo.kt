package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

// 获取景点信息
fun NetWorkRepository.scenicSpotInfo(
    id: Long
) = flow { emit(networkApi.scenicSpotInfo(id)) }
