/*
 * Cold flow: the socket token is fetched anew on each collection and emitted once, and nothing is
 * cached between collections.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetSocketTokenFlow(private val networkApi: NetworkApi) {
    fun load() = flow {
        networkApi.getSocketToken().run {
            emit(this)
        }
    }
}
