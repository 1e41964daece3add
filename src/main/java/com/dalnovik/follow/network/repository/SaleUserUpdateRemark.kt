package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Runs only when collected; collecting twice sends the update twice.
 */
fun NetWorkRepository.saleUserUpdateRemark(saleUserId: Int, photogRemarkName: String) = flow {
    emit(networkApi.saleUserUpdateRemark(saleUserId, photogRemarkName))
}
