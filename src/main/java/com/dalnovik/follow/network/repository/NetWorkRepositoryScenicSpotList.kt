package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

// 景区取景点列表
fun NetWorkRepository.scenicSpotList(
    page: Int,
    pageSize: Int,
    status: Int,
    scenicAreaId: String
) = flow { emit(networkApi.scenicSpotList(status, page, pageSize, scenicAreaId)) }
