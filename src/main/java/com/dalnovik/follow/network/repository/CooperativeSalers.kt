/*
 * Emits the network API's cooperativeSalers response for a nullable store id and a page size given
 * as a string.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.FlowCollector

/*------------------------------- 合作方 ---------------------------------*/
suspend fun FlowCollector<CooperativeSalersResponse>.cooperativeSalers(
    networkApi: NetworkApi,
    storeId: String?,
    pageSize: String,
) {
    // The middle argument is always the string "1", and a null storeId is passed on as null.
    emit(networkApi.cooperativeSalers(storeId, "1", pageSize))
}
