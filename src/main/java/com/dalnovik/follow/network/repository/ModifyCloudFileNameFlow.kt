package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.CloudFileModifyRequest
import kotlinx.coroutines.flow.flow

/**
 * Nothing runs until collected; collecting twice repeats the rename request.
 */
fun NetWorkRepository.modifyCloudFileName(req: CloudFileModifyRequest) = flow {
    emit(networkApi.modifyCloudFileName(req))
}
