package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.TravelAlbumUploadMaterialRequest
import kotlinx.coroutines.flow.flow

/**
 * 上传素材信息
 */
fun NetWorkRepository.travelAlbumUploadMaterial(req: TravelAlbumUploadMaterialRequest) = flow {
    // The request is passed as given; collecting twice sends it twice.
    emit(networkApi.travelAlbumUploadMaterial(req))
}
