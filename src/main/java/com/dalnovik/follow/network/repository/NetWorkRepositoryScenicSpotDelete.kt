package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.ScenicSpotIdRequest
import kotlinx.coroutines.flow.flow

// 删除景区取景点
fun NetWorkRepository.scenicSpotDelete(
    request: ScenicSpotIdRequest
) = flow { emit(networkApi.scenicSpotDelete(request)) }
