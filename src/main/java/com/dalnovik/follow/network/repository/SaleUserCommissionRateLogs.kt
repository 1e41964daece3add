package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Page size is fixed at 10; callers choose only the page.
 */
fun NetWorkRepository.saleUserCommissionRateLogs(
    saleUserId: Int,
    page: Int) =
    flow {emit(networkApi.saleUserCommissionRateLogs(saleUserId,page, 10))}
