package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.walletWithdrawList(
    page: Int
) = flow {
    // Page size is fixed at 10, so page counts in steps of ten.
    val response = networkApi.walletWithdrawList(page, 10)
    emit(response)
}
