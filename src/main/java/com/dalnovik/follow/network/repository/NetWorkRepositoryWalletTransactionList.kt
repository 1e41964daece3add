package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.walletTransactionList(
    startDate: String,
    endDate: String,
    page: Int,
    pageSize: Int
) = flow {
    // The third argument is always 2; callers cannot change it.
    val response = networkApi.walletTransactionList(page, pageSize, 2, startDate, endDate)
    emit(response)
}
