package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.UploadMaterialRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.uploadMaterial(
    req: UploadMaterialRequest,
) = flow {
    // The upload starts when the flow is collected, not when this function is called.
    emit(networkApi.uploadMaterial(req))
}
