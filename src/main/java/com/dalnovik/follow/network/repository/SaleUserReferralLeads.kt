package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Page and pageSize are passed through as strings, unchecked and unconverted.
 */
fun NetWorkRepository.saleUserReferralLeads(page: String, pageSize: String) = flow {
    emit(networkApi.saleUserReferralLeads(page, pageSize))
}
