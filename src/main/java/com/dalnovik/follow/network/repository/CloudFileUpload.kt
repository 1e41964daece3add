/*
 * Builds an upload request from a parent folder id, a file URL and a file name, then emits the
 * network API's response.
 */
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
    // url is sent as file_url and name as file_name.
    val req = CloudFileUploadRequest(
        parentFolderId = parentFolderId,
        fileUrl = url,
        fileName = name
    )
    // If the call throws, nothing is emitted and the exception reaches whoever collects the flow.
    emit(networkApi.cloudFileUpload(req))
}
