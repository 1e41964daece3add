/*
 * Saves the queue stats payload from a flow of network results into a caller-supplied Ref holder,
 * and each accepted emission replaces the previous value.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.ScenicQueueStatsData
import com.dalnovik.follow.network.result.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FetchQueueStatsCollector(
    private val stats: Ref.ObjectRef<ScenicQueueStatsData?>,
) : FlowCollector<Result<NetworkResponse<ScenicQueueStatsData>>> {
    override suspend fun emit(value: Result<NetworkResponse<ScenicQueueStatsData>>) {
        if (value is Result.Success) {
            if (value.data.isSucceeded) {
                // The payload is stored as is, so a succeeded response with null data clears the
                // holder.
                stats.element = value.data.data
            }
        }
    }
}
