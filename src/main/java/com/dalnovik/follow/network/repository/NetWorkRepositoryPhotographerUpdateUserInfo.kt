package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.UpdateInfoRequest
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the update request is sent each time it is collected, not when this is called.
 */
fun NetWorkRepository.photographerUpdateUserInfo(req: UpdateInfoRequest) = flow { emit(networkApi.photographerUpdateUserInfo(req)) }
