/*
 * Emits one page of a cloud folder's file listing, filtered by name and type and sorted by
 * orderBy.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CloudFileListResponse>.cloudFileList(
    networkApi: NetworkApi,
    parentFolderId: Int,
    name: String,
    type: Int,
    orderBy: Int,
    page: Int,
) {
    // The sixth argument is always the constant 20, so callers cannot vary it.
    emit(networkApi.cloudFileList(parentFolderId, name, type, orderBy, page, 20))
}
