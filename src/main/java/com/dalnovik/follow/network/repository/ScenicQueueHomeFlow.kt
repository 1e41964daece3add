/*
 * Fetches one page of the scenic queue home listing for a scenic id, spot id, type and paging
 * values, and emits the response as its single value.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ScenicQueueHomeData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicQueueHomeFlow(
    private val repository: NetWorkRepository,
    private val scenicId: Long,
    private val scenicSpotId:Long,
    private val type: Int,
    private val page: Int,
    private val pageSize: Int
) {
    /**
     * invoke only builds the flow and does not suspend by itself; the request runs when the
     * returned flow is collected.
     */
    suspend operator fun invoke() = flow {
        emit(repository.networkApi.scenicQueueHome(scenicId, scenicSpotId,type, page, pageSize))
    }
}
