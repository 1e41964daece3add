package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.MaterialFolderEditRequest
import kotlinx.coroutines.flow.flow

/**
 * Each collection sends the edit again, so collect once per intended edit.
 */
fun NetWorkRepository.photographerMaterialFolderEdit(req: MaterialFolderEditRequest) = flow {
    emit(networkApi.photographerMaterialFolderEdit(req))
}
