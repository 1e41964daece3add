/*
 * Cold flow: each collection requests one page of the project list using the fixed page, pageSize
 * and scenicId, then emits that result once; nothing is cached between collections.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.flow

class GetProjectListFlow(
    private val networkApi: NetworkApi,
    private val page: Int,
    private val pageSize: Int,
    private val scenicId: String
) {
    fun load() = flow {
        networkApi.getProjectList(page, pageSize, scenicId).run {
            emit(this)
        }
    }
}
