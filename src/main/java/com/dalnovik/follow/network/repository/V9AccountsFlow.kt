package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.v9Accounts() = flow {
    // Every collection fetches the accounts again and emits one response.
    emit(networkApi.v9Accounts())
}
