/*
 * Copies the queue home list from a flow of network results into a caller-supplied Ref holder, so
 * anyone holding that Ref sees the last accepted list.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.ScenicQueueHomeData
import com.dalnovik.follow.network.model.response.ScenicQueueHomeItem
import com.dalnovik.follow.network.result.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FetchQueueHomeCollector(
    private val items: Ref.ObjectRef<List<ScenicQueueHomeItem>>,
) : FlowCollector<Result<NetworkResponse<ScenicQueueHomeData>>> {
    override suspend fun emit(value: Result<NetworkResponse<ScenicQueueHomeData>>) {
        if (value is Result.Success) {
            if (value.data.isSucceeded) {
                // Null data or a null list at either level stores an empty list, while failed or
                // unsucceeded results keep the earlier value.
                items.element = value.data.data?.list?.list ?: emptyList()
            }
        }
    }
}
