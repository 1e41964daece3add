package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.MultiTravelUploadMaterialRequest
import kotlinx.coroutines.flow.flow

/**
 * Uploads only when collected; a thrown call error reaches the collector.
 */
fun NetWorkRepository.multiTravelUploadMaterial(req: MultiTravelUploadMaterialRequest) = flow {
    emit(networkApi.multiTravelUploadMaterial(req = req))
}
