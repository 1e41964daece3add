package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.PointWithdrawListRequest
import kotlinx.coroutines.flow.flow

/**
 * Emits one page per collection, built from the given page number.
 */
fun NetWorkRepository.pointWithdrawList(page: Int) = flow {
    // Page size is fixed at 10, and the first field is passed as null.
    val request = PointWithdrawListRequest(null, page, 10)
    emit(networkApi.pointWithdrawList(request))
}
