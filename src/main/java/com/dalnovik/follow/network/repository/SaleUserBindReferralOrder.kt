package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits a single value, and nothing is requested until a collector subscribes.
 */
fun NetWorkRepository.saleUserBindReferralOrder(orderNumber: String, referralOrderNo: String) =
    flow { emit(networkApi.saleUserBindReferralOrder(orderNumber, referralOrderNo)) }
