/*
 * Emits the network API's checkApkVersion response, unchanged, as one value to the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CheckVersionResponse>.checkVersion(networkApi: NetworkApi) {
    emit(networkApi.checkApkVersion())
}
