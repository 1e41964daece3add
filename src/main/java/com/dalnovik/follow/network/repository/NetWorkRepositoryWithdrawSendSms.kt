package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Every collection makes another send request; nothing is cached or deduplicated here.
 */
fun NetWorkRepository.withdrawSendSms() = flow {
    val response = networkApi.withdrawSendSms()
    emit(response)
}
