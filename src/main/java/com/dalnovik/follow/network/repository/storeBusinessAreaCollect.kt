/*
 * Fetches the business areas of one store by its id and emits the list response into the flow.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.StoreBusinessAreaItem
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<ListResponse<StoreBusinessAreaItem>>>.storeBusinessAreaCollect(repository: NetWorkRepository, storeId: Int) {
    // storeId is forwarded without any check in this function.
    return emit(repository.networkApi.storeBusinessArea(storeId))
}
