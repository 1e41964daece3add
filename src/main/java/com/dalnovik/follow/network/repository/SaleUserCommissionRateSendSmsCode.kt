package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Every collection repeats the request, so re-collecting calls it again.
 */
fun NetWorkRepository.saleUserCommissionRateSendSmsCode(
    phone: String
) = flow { emit(networkApi.saleUserCommissionRateSendSmsCode(phone)) }
