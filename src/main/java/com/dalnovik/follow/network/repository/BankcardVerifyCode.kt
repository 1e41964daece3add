/*
 * Emits the single response of the network API's bankcardVerifyCode call to the receiving flow
 * collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BankcardVerifyCodeResponse>.bankcardVerifyCode(networkApi: NetworkApi) {
    emit(networkApi.bankcardVerifyCode())
}
