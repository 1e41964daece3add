package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.SetUserRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.v9SetUser(
    req: SetUserRequest,
    tokenOverride: String?,
) = flow {
    // tokenOverride is handed to the API unchanged; nothing is sent until collected.
    emit(networkApi.v9SetUser(req, tokenOverride))
}
