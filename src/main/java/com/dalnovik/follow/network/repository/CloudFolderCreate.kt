/*
 * Wraps a parent folder id and a folder name into a create request and emits the network API's
 * createCloudFolder response to the collector.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.model.request.CloudFolderCreateRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CloudFolderCreateResponse>.cloudFolderCreate(
    networkApi: NetworkApi,
    parentFolderId: Int,
    name: String,
) {
    val req = CloudFolderCreateRequest(
        parentFolderId = parentFolderId,
        name = name,
    )
    emit(networkApi.createCloudFolder(req))
}
