/*
 * Cold flow: each collection requests daily statistics for scenicId on the given day, passing day
 * through unchanged as a string, and emits the result once.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetStaticsListByDailyFlow(
    private val networkApi: NetworkApi,
    private val scenicId: Int,
    private val day: String
) {
    fun load() = flow {
        networkApi.getStatisticsByDaily(scenicId, day).run {
            emit(this)
        }
    }
}
