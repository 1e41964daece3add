/*
 * Cold flow: each collection requests the sample detail for id, always passing 2 as the second
 * argument, and emits that result once.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetSampleDetailFlow(private val networkApi: NetworkApi, private val id: Int) {
    fun load() = flow {
        networkApi.getSampleDetail(id, 2).run {
            emit(this)
        }
    }
}
