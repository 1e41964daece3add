package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.LoginRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.v9Login(
    req: LoginRequest,
) = flow {
    // Login runs only on collection; collecting twice sends two login requests.
    emit(networkApi.v9Login(req))
}
