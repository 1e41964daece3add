package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.TravelAlbumAIReretouchRequest
import kotlinx.coroutines.flow.flow

/**
 * 再次精修资源
 */
fun NetWorkRepository.travelAlbumSubmitAIReretouch(req: TravelAlbumAIReretouchRequest) = flow {
    // Every collection sends the request again, so collecting twice submits twice.
    emit(networkApi.travelAlbumSubmitAIReretouch(req))
}
