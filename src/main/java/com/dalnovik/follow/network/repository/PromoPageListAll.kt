package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: each collection reruns the whole paged load, then emits once.
 */
fun NetWorkRepository.promoPageListAll(scenicId: Long): Flow<NetworkResult<PagedData<PromoPageItem>>> = flow {
    // Loads every page in batches of 100 and emits the combined result
    emit(PromoPagePaginator.loadAll(100) { page, pageSize -> networkApi.promoPageList(scenicId, page, pageSize) })
}
