package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.model.request.CloudFileUploadRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CloudFileUploadResponse>.cloudFileUpload(
    networkApi: NetworkApi,
    parentFolderId: Int,
    url: String,
    name: String,
) {
    // url is sent as fileNames and name as fileNewNames, so keep this mapping when editing either
    // side.
    val req = CloudFileUploadRequest(
        parentFolderId = parentFolderId,
        fileNames = url,
        fileNewNames = name
    )
    emit(networkApi.cloudFileUpload(req))
}
