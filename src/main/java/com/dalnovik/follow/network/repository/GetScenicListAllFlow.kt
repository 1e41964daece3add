/*
 * Cold flow: every collection calls getScenicListAll afresh and emits its result once, so
 * collecting twice makes two calls.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetScenicListAllFlow(
    private val networkApi: NetworkApi
) {
    fun load() = flow {
        networkApi.getScenicListAll().run {
            emit(this)
        }
    }
}
