/*
 * Passes a ready-built delete request straight to the network API and emits its one response,
 * without checking or changing the request.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.model.request.CloudFileDeleteRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CloudFileDeleteResponse>.cloudFileDelete(
    networkApi: NetworkApi,
    req: CloudFileDeleteRequest
) {
    emit(networkApi.cloudFileDelete(req))
}
