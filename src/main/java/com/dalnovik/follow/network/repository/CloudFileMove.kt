/*
 * Hands a ready-built move request to the network API unchanged and emits the single response to
 * the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.model.request.CloudFileMoveRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CloudFileMoveResponse>.cloudFileMove(
    networkApi: NetworkApi,
    req: CloudFileMoveRequest
) {
    emit(networkApi.cloudFileMove(req))
}
