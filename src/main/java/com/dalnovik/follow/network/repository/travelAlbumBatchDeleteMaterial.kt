package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.TravelAlbumBatchDeleteMaterialRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 批量删除素材 */
fun NetWorkRepository.travelAlbumBatchDeleteMaterial(
    req: TravelAlbumBatchDeleteMaterialRequest,
): Flow<Any?> = flow {
    // Collecting twice sends the batch delete request twice, so collect it once.
    emit(networkApi.travelAlbumBatchDeleteMaterial(req))
}
