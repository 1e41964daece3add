/*
 * Suspends on the network API's checkCloudUploadPer call and emits its one response to the
 * collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CheckCloudUploadPerResponse>.checkCloudUploadPer(networkApi: NetworkApi) {
    emit(networkApi.checkCloudUploadPer())
}
