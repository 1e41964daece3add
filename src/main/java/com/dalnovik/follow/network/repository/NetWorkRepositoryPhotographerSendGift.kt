package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.SendGiftRequest
import kotlinx.coroutines.flow.flow

/**
 * Each collection sends the gift request again, so collect it only once.
 */
fun NetWorkRepository.photographerSendGift(req: SendGiftRequest) = flow {
    emit(networkApi.photographerSendGift(req))
}
