package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Arguments pass through unchanged in this order; paging values are not checked here.
 */
fun NetWorkRepository.photographerMaterialFileLists(
    scenicId: String,
    folderId: Int,
    fileType: Int,
    page: Int,
    pageSize: Int
) = flow {
    emit(networkApi.photographerMaterialFileLists(scenicId, folderId, fileType, page, pageSize))
}
