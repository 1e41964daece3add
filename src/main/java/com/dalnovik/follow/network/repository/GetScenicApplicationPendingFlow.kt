/*
 * Cold flow: every collection calls getScenicApplicationPending once and emits its single result,
 * and any thrown exception goes to the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetScenicApplicationPendingFlow(
   private val networkApi: NetworkApi
) {
    fun load() = flow {
        networkApi.getScenicApplicationPending().run {
            emit(this)
        }
    }
}
