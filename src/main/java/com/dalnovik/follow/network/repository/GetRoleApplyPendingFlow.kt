/*
 * Cold flow: every collection calls getRoleApplyPending once and emits its result, and any thrown
 * exception goes to the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetRoleApplyPendingFlow(
   private val networkApi: NetworkApi
) {
    fun load() = flow {
        networkApi.getRoleApplyPending().run {
            emit(this)
        }
    }
}
