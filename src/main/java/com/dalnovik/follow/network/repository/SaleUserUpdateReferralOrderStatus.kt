package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.saleUserUpdateReferralOrderStatus(id: Int) = flow {
    // Status is always 3; callers cannot send any other value.
    emit(networkApi.saleUserUpdateReferralOrderStatus(id, 3))
}
