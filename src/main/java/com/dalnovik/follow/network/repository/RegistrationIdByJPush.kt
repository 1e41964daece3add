package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request runs on each collect, not when this is called.
 */
fun NetWorkRepository.registrationIdByJPush(regId: String) = flow {
    emit(networkApi.registrationIdByJPush(regId))
}
