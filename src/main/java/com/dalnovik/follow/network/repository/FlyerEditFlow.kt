package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.FlyerEditRequest
import kotlinx.coroutines.flow.flow

/**
 * Each collection resubmits the edit, so collect once per user action.
 */
fun NetWorkRepository.flyerEdit(req: FlyerEditRequest) = flow {
    emit(networkApi.flyerEdit(req))
}
