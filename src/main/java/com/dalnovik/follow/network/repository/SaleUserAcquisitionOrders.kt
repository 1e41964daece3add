package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * page and pageSize stay strings here and are forwarded unchanged.
 */
fun NetWorkRepository.saleUserAcquisitionOrders(
    keyword: String,
    page: String,
    pageSize: String,
) = flow {
    emit(networkApi.saleUserAcquisitionOrders(keyword, page, pageSize))
}
