package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request runs each time the flow is collected, not when this is called.
 */
fun NetWorkRepository.saleUserInviteInfo(saleUserId: String) = flow {
    emit(networkApi.saleUserInviteInfo(saleUserId))
}
