package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * jsonBody is passed through unchanged; no validation or encoding happens here.
 */
fun NetWorkRepository.writeOffOrderCheckIn(jsonBody: String) = flow {
    val response = networkApi.writeOffOrderCheckIn(jsonBody)
    emit(response)
}
