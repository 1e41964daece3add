package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.InviteSignupRequest
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request is sent only when collected, once per collector.
 */
fun NetWorkRepository.inviteSignup(req: InviteSignupRequest) = flow {
    emit(networkApi.inviteSignup(req))
}
