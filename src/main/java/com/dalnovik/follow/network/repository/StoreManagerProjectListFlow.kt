package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * page, pageSize and userId pass through unchanged; no paging logic happens here.
 */
fun NetWorkRepository.storeManagerProjectList(page: Int, pageSize: Int, userId: String) = flow {
    emit(networkApi.storeManagerProjectList(page, pageSize, userId))
}
