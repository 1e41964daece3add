/*
 * Fetches the scenic spot list for one scenic id and emits that single response into the receiving
 * flow.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ScenicSpotListResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * If the API call throws, emit is never reached and the exception leaves this function.
 */
internal suspend fun FlowCollector<NetworkResponse<ScenicSpotListResponse>>.scenicSpotListAllCollect(repository: NetWorkRepository, scenicId: String) {
    return emit(repository.networkApi.scenicSpotListAll(scenicId))
}
