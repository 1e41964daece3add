/*
 * Cold flow: every collection calls getRolePermission once and emits its result, and any thrown
 * exception goes to the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetRolePermissionFlow(
   private val networkApi: NetworkApi
) {
    fun load() = flow {
        networkApi.getRolePermission().run {
            emit(this)
        }
    }
}
