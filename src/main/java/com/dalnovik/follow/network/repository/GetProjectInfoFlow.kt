/*
 * Cold flow: each collection requests project info for id once and emits that single result, and
 * any exception from the call reaches the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetProjectInfoFlow(private val networkApi: NetworkApi, private val id: Int) {
    fun load() = flow {
        networkApi.getProjectInfo(id).run {
            emit(this)
        }
    }
}
