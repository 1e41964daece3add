/*
 * Fetches the full store list with no parameters and emits the wrapped ListResponse into the flow.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<ListResponse<StoreItem>>>.storeAllCollect(repository: NetWorkRepository) {
    // Each invocation makes one fresh API call, and nothing is cached in this function.
    return emit(repository.networkApi.storeAll())
}
