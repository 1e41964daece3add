package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each collect sends another verify-code request; nothing here limits repeats.
 */
fun NetWorkRepository.realNameVerifyCode(): Flow<NetworkResult<Unit>> = flow {
    emit(networkApi.realNameVerifyCode())
}
