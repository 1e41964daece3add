package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.TravelAlbumAIRetouchRequest
import kotlinx.coroutines.flow.flow

/**
 * 提交AI精修任务
 */
fun NetWorkRepository.travelAlbumSubmitAIRetouch(req: TravelAlbumAIRetouchRequest) = flow {
    // Each collection sends the submit request again; collect once per intended task.
    emit(networkApi.travelAlbumSubmitAIRetouch(req))
}
