package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.CloudFolderModifyRequest
import kotlinx.coroutines.flow.flow

/**
 * Nothing runs until collected; collecting twice repeats the rename request.
 */
fun NetWorkRepository.modifyCloudFolderName(req: CloudFolderModifyRequest) = flow {
    emit(networkApi.modifyCloudFolderName(req))
}
